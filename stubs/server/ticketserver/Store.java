// Stand-in for the ticketing servers, for tests and the start command: the data.
package ticketserver;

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
import java.util.List;
import java.util.function.Predicate;

/**
 * All state: the tables of ticketserver/seed.json (arrays of objects), plus what requests add
 * (identities, OAuth tokens, marketplace sessions, transfers, listings, reports, mails). Seed keys
 * ending in "_at" hold relative dates ("+10d 19:30") and are turned into epoch milliseconds on
 * load. reset() throws every change away and reloads the seed.
 */
final class Store {
    static final String SEED_RESOURCE = "ticketserver/seed.json";

    private JsonObject data;
    private long nextId;

    Store() {
        reset();
    }

    void reset() {
        data = load();
        normalizeDates(data);
        nextId = 900000;
    }

    /** The rows of a table (created empty when the seed has none). */
    List<JsonObject> rows(String table) {
        if (!data.has(table)) {
            data.add(table, new JsonArray());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(table)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    JsonObject first(String table, Predicate<JsonObject> p) {
        for (JsonObject o : rows(table)) {
            if (p.test(o)) {
                return o;
            }
        }
        return null;
    }

    List<JsonObject> all(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows(table)) {
            if (p.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The row whose "id" is the given number, or null. */
    JsonObject byId(String table, long id) {
        return first(table, o -> J.lng(o, "id") == id);
    }

    JsonObject insert(String table, JsonObject row) {
        rows(table);
        data.getAsJsonArray(table).add(row);
        return row;
    }

    void remove(String table, JsonObject row) {
        rows(table);
        data.getAsJsonArray(table).remove(row);
    }

    long newId() {
        return ++nextId;
    }

    /** A setting of the seed's "settings" object. */
    JsonObject settings() {
        return J.object(data, "settings");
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
        for (String candidate : new String[]{"stubs/data/" + SEED_RESOURCE, "../stubs/data/" + SEED_RESOURCE}) {
            Path p = Paths.get(candidate);
            if (text == null && Files.isRegularFile(p)) {
                try {
                    text = new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + p, e);
                }
            }
        }
        if (text == null) {
            throw new IllegalStateException("Seed " + SEED_RESOURCE + " not found");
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
                    o.addProperty(k, J.seedDate(v.getAsString()));
                } else {
                    normalizeDates(v);
                }
            }
        }
    }
}
