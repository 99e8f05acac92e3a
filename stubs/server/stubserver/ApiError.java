// Stand-in for the app's backend server, for tests and the start command: an error reply.
package stubserver;

import com.google.gson.JsonObject;

/**
 * Thrown by handlers to answer with an HTTP error. The server writes it in the shape of the API
 * that was called: V1 {"success":false,"error":status,"message":..}, V2/V3
 * {"code":status,"type":..,"message":..}; extra fields (e.g. corrected prices) are added to either.
 */
final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    final int status;
    final String type;
    final JsonObject extra = new JsonObject();

    ApiError(int status, String type, String message) {
        super(message);
        this.status = status;
        this.type = type;
    }

    ApiError with(String key, Object value) {
        extra.add(key, Json.tree(value));
        return this;
    }

    static ApiError badRequest(String message) {
        return new ApiError(400, "bad_request", message);
    }

    static ApiError unauthorized(String message) {
        return new ApiError(401, "unauthorized", message);
    }

    static ApiError forbidden(String message) {
        return new ApiError(403, "forbidden", message);
    }

    static ApiError notFound(String what, Object id) {
        return new ApiError(404, "not_found", what + " " + id + " not found");
    }

    static ApiError conflict(String message) {
        return new ApiError(409, "conflict", message);
    }

    JsonObject v1Body() {
        JsonObject o = new JsonObject();
        o.addProperty("success", false);
        o.addProperty("error", status);
        o.addProperty("message", getMessage());
        for (String k : extra.keySet()) {
            o.add(k, extra.get(k));
        }
        return o;
    }

    JsonObject v3Body() {
        JsonObject o = new JsonObject();
        o.addProperty("code", status);
        o.addProperty("type", type);
        o.addProperty("message", getMessage());
        for (String k : extra.keySet()) {
            o.add(k, extra.get(k));
        }
        return o;
    }
}
