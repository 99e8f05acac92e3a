// Stand-in for the ticketing servers, for tests and the start command: one parsed HTTP request.
package ticketserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** A request as the handlers see it: path parameters, query, form fields, headers and a JSON body. */
final class Req {
    final String method;
    final String path;
    final Map<String, String> pathParams = new HashMap<>();
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> form = new LinkedHashMap<>();
    final Map<String, String> headers = new HashMap<>();
    final byte[] body;
    private JsonObject json;

    Req(String method, String path, String rawQuery, Map<String, List<String>> headerMap, byte[] body) {
        this.method = method;
        this.path = path;
        this.body = body == null ? new byte[0] : body;
        for (Map.Entry<String, List<String>> e : headerMap.entrySet()) {
            if (e.getKey() != null && !e.getValue().isEmpty()) {
                headers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue().get(0));
            }
        }
        parsePairs(rawQuery, query);
        String type = header("content-type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            parsePairs(new String(this.body, StandardCharsets.UTF_8), form);
        }
    }

    String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    /** A path parameter, form field or query parameter, in that order; null when absent. */
    String str(String name) {
        if (pathParams.containsKey(name)) {
            return pathParams.get(name);
        }
        return form.containsKey(name) ? form.get(name) : query.get(name);
    }

    /** A required value, else the AXS 400 reply. */
    String need(String name) {
        String v = str(name);
        if (v == null || v.trim().isEmpty()) {
            throw Fail.axs(400, "invalid_request", "Missing parameter " + name);
        }
        return v;
    }

    long number(String name) {
        String v = str(name);
        try {
            return v == null ? 0 : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The JSON body as an object (empty when there is none); not JSON gives 400. */
    JsonObject json() {
        if (json == null) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            try {
                JsonElement e = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text);
                json = e.isJsonObject() ? e.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                json = null;
            }
            if (json == null) {
                throw Fail.axs(400, "invalid_request", "The body must be a JSON object");
            }
        }
        return json;
    }

    private static void parsePairs(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), decode(eq < 0 ? "" : pair.substring(eq + 1)));
            }
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }
}
