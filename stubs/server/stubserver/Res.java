// Stand-in for the app's backend server, for tests and the start command: one HTTP reply.
package stubserver;

import com.google.gson.JsonElement;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Status, content type, headers and body bytes of a reply. */
final class Res {
    final int status;
    final String contentType;
    final byte[] body;
    final Map<String, String> headers = new LinkedHashMap<>();

    Res(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Res json(int status, JsonElement body) {
        return new Res(status, "application/json; charset=utf-8",
                Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Res json(JsonElement body) {
        return json(200, body);
    }

    static Res html(int status, String html) {
        return new Res(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Res redirect(String location) {
        Res r = new Res(302, "text/plain; charset=utf-8", new byte[0]);
        r.headers.put("Location", location);
        return r;
    }

    static Res noContent() {
        return new Res(204, null, new byte[0]);
    }
}
