// Stand-in for the app's backend server, for tests and the start command: the in-memory data store.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * All server state: the tables of seed.json (each an array of objects keyed by "id"), plus issued
 * OAuth tokens and uploaded files (with the seed's "media" files, base64). Seed values under keys
 * ending in "_at" are dates and are turned into epoch milliseconds on load. reset() throws every
 * change away and reloads the seed.
 */
final class Store {
    static final String SEED_RESOURCE = "stubserver/seed.json";

    /** An OAuth token: who it belongs to (0 = the app itself) and until when it is valid. */
    static final class Token {
        final String value;
        final String kind; // "access" or "refresh"
        final int userId;
        final String clientId;
        long expiresAt;

        Token(String value, String kind, int userId, String clientId, long expiresAt) {
            this.value = value;
            this.kind = kind;
            this.userId = userId;
            this.clientId = clientId;
            this.expiresAt = expiresAt;
        }
    }

    static final long ACCESS_TOKEN_SECONDS = 3600;

    private JsonObject db;
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, byte[]> media = new HashMap<>();

    Store() {
        reset();
    }

    synchronized void reset() {
        db = load();
        normalizeDates(db);
        tokens.clear();
        media.clear();
        for (JsonObject file : rows("media")) {
            media.put(Json.str(file, "name"), java.util.Base64.getDecoder().decode(Json.str(file, "base64")));
        }
    }

    // ---- tables ----

    JsonObject settings() {
        JsonObject s = Json.object(db, "settings");
        if (s == null) {
            s = new JsonObject();
            db.add("settings", s);
        }
        return s;
    }

    JsonArray table(String name) {
        if (!db.has(name) || !db.get(name).isJsonArray()) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    List<JsonObject> rows(String name) {
        return Json.objects(table(name));
    }

    List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(name)) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    JsonObject first(String name, Predicate<JsonObject> test) {
        for (JsonObject o : rows(name)) {
            if (test.test(o)) {
                return o;
            }
        }
        return null;
    }

    JsonObject find(String name, int id) {
        return first(name, o -> Json.integer(o, "id") == id);
    }

    /** The row with this id, else a 404 naming what was looked for. */
    JsonObject need(String name, int id, String what) {
        JsonObject o = find(name, id);
        if (o == null) {
            throw ApiError.notFound(what, id);
        }
        return o;
    }

    int nextId(String name) {
        int max = 0;
        for (JsonObject o : rows(name)) {
            max = Math.max(max, Json.integer(o, "id"));
        }
        return max + 1;
    }

    /** Adds a row, giving it the next free id when it has none. */
    JsonObject insert(String name, JsonObject row) {
        if (!Json.has(row, "id")) {
            row.addProperty("id", nextId(name));
        }
        table(name).add(row);
        return row;
    }

    boolean remove(String name, JsonObject row) {
        return table(name).remove(row);
    }

    // ---- users ----

    JsonObject userById(int id) {
        return find("users", id);
    }

    /** The user whose V1 token ("user_id" in V1 calls) is this, or null. */
    JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        return first("users", u -> token.equals(Json.str(u, "token")));
    }

    JsonObject userByEmail(String email) {
        if (email == null) {
            return null;
        }
        return first("users", u -> email.trim().equalsIgnoreCase(Json.str(u, "email")));
    }

    static String newSecret(String prefix) {
        return prefix + UUID.randomUUID().toString().replace("-", "");
    }

    // ---- OAuth tokens ----

    Token issue(String kind, int userId, String clientId, long seconds) {
        Token t = new Token(newSecret(kind.equals("access") ? "at-" : "rt-"), kind, userId, clientId,
                System.currentTimeMillis() + seconds * 1000L);
        tokens.put(t.value, t);
        return t;
    }

    /** A live access token, or null when unknown or expired. */
    Token access(String value) {
        Token t = value == null ? null : tokens.get(value);
        if (t == null || !t.kind.equals("access") || t.expiresAt <= System.currentTimeMillis()) {
            return null;
        }
        return t;
    }

    /** Marks every access token expired, so the next call must refresh. */
    synchronized void expireAccessTokens() {
        for (Token t : tokens.values()) {
            if (t.kind.equals("access")) {
                t.expiresAt = 0;
            }
        }
    }

    // ---- devices ----

    /** The device registered under this app-side device id, created on first use. */
    JsonObject device(String deviceId) {
        String id = deviceId == null || deviceId.isEmpty() ? "unknown" : deviceId;
        JsonObject d = first("devices", o -> id.equals(Json.str(o, "device_id")));
        if (d == null) {
            d = insert("devices", Json.obj("device_id", id, "status", "active",
                    "favourites", new JsonArray(), "tokens", new JsonArray(), "created_at", System.currentTimeMillis()));
        }
        return d;
    }

    // ---- loading ----

    private static JsonObject load() {
        String text = null;
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream(SEED_RESOURCE)) {
            if (in != null) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + SEED_RESOURCE, e);
        }
        if (text == null) {
            // Started from the project directory without the test class path (the start command).
            for (String candidate : new String[]{System.getProperty("stubserver.seed", ""),
                    "stubs/data/" + SEED_RESOURCE, "../stubs/data/" + SEED_RESOURCE}) {
                Path p = Paths.get(candidate);
                if (!candidate.isEmpty() && Files.isRegularFile(p)) {
                    try {
                        text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
                        break;
                    } catch (IOException e) {
                        throw new IllegalStateException("Cannot read " + p, e);
                    }
                }
            }
        }
        if (text == null) {
            throw new IllegalStateException("Seed " + SEED_RESOURCE + " not found on the class path");
        }
        return new JsonParser().parse(text).getAsJsonObject();
    }

    private static void normalizeDates(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement c : e.getAsJsonArray()) {
                normalizeDates(c);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                JsonElement v = o.get(k);
                if (k.endsWith("_at") && v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    o.addProperty(k, Json.parseSeedDate(v.getAsString()));
                } else {
                    normalizeDates(v);
                }
            }
        }
    }
}
