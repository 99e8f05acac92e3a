// Stand-in for the app's backend server, for tests and the start command: one parsed HTTP request.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A request as the handlers see it: path parameters, query, form fields, multipart parts, a JSON
 * body and headers. Lookups by name search path, then form/multipart, then query.
 */
final class Req {
    final String method;
    final String path;
    final Map<String, String> pathParams = new HashMap<>();
    final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> form = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    final Map<String, String> headers = new HashMap<>();
    final byte[] body;
    private JsonElement json;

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
        if (type == null) {
            type = "";
        }
        String lower = type.toLowerCase(Locale.ROOT);
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parsePairs(new String(this.body, StandardCharsets.UTF_8), form);
        } else if (lower.startsWith("multipart/")) {
            parseMultipart(type);
        }
    }

    String header(String name) {
        return headers.get(name.toLowerCase(Locale.ROOT));
    }

    /** The token of an "Authorization: Bearer x" header, or null. */
    String bearer() {
        String auth = header("authorization");
        if (auth == null) {
            return null;
        }
        for (String part : auth.split(",")) {
            String p = part.trim();
            if (p.regionMatches(true, 0, "Bearer ", 0, 7)) {
                return p.substring(7).trim();
            }
        }
        return null;
    }

    /** The value named so in path, form/multipart fields or query, or null. */
    String str(String name) {
        if (pathParams.containsKey(name)) {
            return pathParams.get(name);
        }
        if (form.containsKey(name)) {
            return form.get(name);
        }
        return query.get(name);
    }

    String str(String name, String def) {
        String v = str(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** A whole number; a missing, empty or "null" value gives def, anything else unparsable is a 400. */
    int integer(String name, int def) {
        String v = str(name);
        if (v == null || v.isEmpty() || v.equals("null")) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(v.trim());
            } catch (NumberFormatException e2) {
                throw ApiError.badRequest("Parameter " + name + " must be a number");
            }
        }
    }

    java.math.BigDecimal decimal(String name) {
        String v = str(name);
        if (v == null || v.isEmpty() || v.equals("null")) {
            return null;
        }
        try {
            return new java.math.BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("Parameter " + name + " must be an amount");
        }
    }

    boolean flag(String name) {
        String v = str(name);
        return v != null && (v.equals("1") || v.equalsIgnoreCase("true"));
    }

    /** A required non-empty value, else 400. */
    String need(String name) {
        String v = str(name);
        if (v == null || v.trim().isEmpty()) {
            throw ApiError.badRequest("Missing parameter " + name);
        }
        return v;
    }

    /** The JSON body (an empty object when there is none). */
    JsonElement json() {
        if (json == null) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            try {
                json = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text);
            } catch (RuntimeException e) {
                throw ApiError.badRequest("Body is not valid JSON");
            }
        }
        return json;
    }

    JsonObject jsonObject() {
        JsonElement e = json();
        if (!e.isJsonObject()) {
            throw ApiError.badRequest("Body must be a JSON object");
        }
        return e.getAsJsonObject();
    }

    private static void parsePairs(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Percent-decoding for path segments, where '+' is a plus sign, not a space. */
    static String decodePath(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /**
     * Multipart parts: text parts go to form (a JSON-encoded string part, as Retrofit's Gson
     * converter writes them, is unquoted), parts with a filename go to files.
     */
    private void parseMultipart(String contentType) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) {
                break;
            }
            String partHeaders = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) {
                break;
            }
            int end = next - 2; // CRLF before the next delimiter
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headerEnd + 4, Math.max(0, end - headerEnd - 4));
            String name = null;
            boolean isFile = false;
            String partType = "";
            for (String line : partHeaders.split("\r\n")) {
                String l = line.toLowerCase(Locale.ROOT);
                if (l.startsWith("content-disposition")) {
                    int n = l.indexOf("name=\"");
                    if (n >= 0) {
                        int q = line.indexOf('"', n + 6);
                        name = line.substring(n + 6, q);
                    }
                    isFile = l.contains("filename=");
                } else if (l.startsWith("content-type")) {
                    partType = l;
                }
            }
            if (name != null) {
                byte[] bytes = content.toByteArray();
                if (isFile || !(partType.isEmpty() || partType.contains("json") || partType.contains("text"))) {
                    files.put(name, bytes);
                } else {
                    form.put(name, unquote(new String(bytes, StandardCharsets.UTF_8)));
                }
            }
            pos = next;
        }
    }

    private static String unquote(String s) {
        String t = s.trim();
        if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\"")) {
            try {
                JsonElement e = new JsonParser().parse(t);
                if (e instanceof JsonPrimitive) {
                    return e.getAsString();
                }
            } catch (RuntimeException ignored) {
                // not JSON: keep as sent
            }
        }
        return t;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
