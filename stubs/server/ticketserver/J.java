// Stand-in for the ticketing servers, for tests and the start command: JSON helpers.
package ticketserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Small helpers over Gson's tree model; reads give a default when a key is missing or null. */
final class J {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private J() {
    }

    /** An object from alternating keys and values; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], tree(kv[i + 1]));
            }
        }
        return o;
    }

    static JsonElement tree(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof String) {
            return new JsonPrimitive((String) v);
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object item : (Collection<?>) v) {
                a.add(tree(item));
            }
            return a;
        }
        return GSON.toJsonTree(v);
    }

    static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    static String str(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsString() : null;
    }

    static long lng(JsonObject o, String k) {
        try {
            return has(o, k) ? o.get(k).getAsLong() : 0L;
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    static boolean bool(JsonObject o, String k) {
        if (!has(o, k)) {
            return false;
        }
        JsonPrimitive p = o.getAsJsonPrimitive(k);
        return p.isBoolean() ? p.getAsBoolean() : Boolean.parseBoolean(p.getAsString());
    }

    static BigDecimal money(JsonObject o, String k) {
        return has(o, k) ? money(new BigDecimal(o.get(k).getAsString())) : BigDecimal.ZERO.setScale(2);
    }

    static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    static JsonObject object(JsonObject o, String k) {
        return has(o, k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    static List<JsonObject> objects(JsonObject o, String k) {
        List<JsonObject> out = new ArrayList<>();
        if (has(o, k) && o.get(k).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(k)) {
                if (e.isJsonObject()) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    static List<Long> longs(JsonObject o, String k) {
        List<Long> out = new ArrayList<>();
        if (has(o, k) && o.get(k).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(k)) {
                out.add(e.getAsLong());
            }
        }
        return out;
    }

    private static final Pattern RELATIVE = Pattern.compile("([+-]\\d+)d(?:\\s*(\\d{1,2}):(\\d{2}))?");

    /** A seed date "+3d 19:30" / "-10d" (days from today, local time, noon if left out) in epoch ms. */
    static long seedDate(String s) {
        Matcher m = RELATIVE.matcher(s.trim());
        if (!m.matches()) {
            throw new IllegalArgumentException("Seed date " + s + " is not like +3d 19:30");
        }
        LocalDate day = LocalDate.now().plusDays(Integer.parseInt(m.group(1)));
        LocalTime time = m.group(2) == null ? LocalTime.NOON
                : LocalTime.of(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        return day.atTime(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The marketplace's date form, "/Date(1700000000000)/". */
    static String fsDate(long millis) {
        return "/Date(" + millis + ")/";
    }

    /** ISO-8601 in UTC, as the web API writes dates. */
    static String isoDate(long millis) {
        return java.time.Instant.ofEpochMilli(millis).toString();
    }
}
