// Stand-in for the ticketing servers, for tests and the start command: an error reply.
package ticketserver;

import com.google.gson.JsonObject;

/**
 * Thrown by handlers to answer with an error. The AXS web services answer an HTTP error with
 * {"success":false,"error":..,"error_description":..}; the marketplace answers HTTP 200 with
 * {"ErrorCode":..,"ErrorMessages":[..],"StatusCode":..} for a refused request, and HTTP 401 with the
 * same body when the session or the API credentials are not valid.
 */
final class Fail extends RuntimeException {
    private static final long serialVersionUID = 1L;

    final int status;
    final JsonObject body;

    private Fail(int status, String message, JsonObject body) {
        super(message);
        this.status = status;
        this.body = body;
    }

    static Fail axs(int status, String error, String description) {
        return new Fail(status, description, J.obj("success", false, "error", error, "error_description", description));
    }

    /** A refused marketplace request: HTTP 200, the error in the body. */
    static Fail fs(int errorCode, String message) {
        return new Fail(200, message, fsBody(errorCode, message));
    }

    /** A marketplace request without a valid session or API user: HTTP 401. */
    static Fail fsUnauthorized(String message) {
        return new Fail(401, message, fsBody(401, message));
    }

    private static JsonObject fsBody(int errorCode, String message) {
        return J.obj("ErrorCode", errorCode, "ErrorMessages", java.util.Collections.singletonList(message),
                "StatusCode", errorCode == 401 ? 401 : 400);
    }
}
