// Stand-in for the ticketing servers, for tests and the start command: one HTTP reply.
package ticketserver;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;

/** Status, content type and body of a reply. */
final class Res {
    final int status;
    final String contentType;
    final byte[] body;

    Res(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Res json(int status, JsonElement body) {
        return new Res(status, "application/json; charset=utf-8", J.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Res json(JsonElement body) {
        return json(200, body);
    }
}
