// Stand-in for the app's backend server, for tests and the start command: JSON and date helpers.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Small helpers over Gson's tree model; reads return a default when a key is missing or null. */
final class Json {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    /** Builds an object from alternating keys and values; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                o.add((String) kv[i], tree(kv[i + 1]));
            }
        }
        return o;
    }

    static JsonArray arr(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(tree(item));
        }
        return a;
    }

    static <T> JsonArray map(Iterable<T> items, Function<T, ?> f) {
        JsonArray a = new JsonArray();
        for (T item : items) {
            a.add(tree(f.apply(item)));
        }
        return a;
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
        if (v instanceof Enum) {
            return new JsonPrimitive(((Enum<?>) v).name());
        }
        if (v instanceof Collection) {
            return arr((Collection<?>) v);
        }
        if (v instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.add(String.valueOf(e.getKey()), tree(e.getValue()));
            }
            return o;
        }
        return GSON.toJsonTree(v);
    }

    static boolean has(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    static String str(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsString() : null;
    }

    static String str(JsonObject o, String k, String def) {
        return has(o, k) ? o.get(k).getAsString() : def;
    }

    static int integer(JsonObject o, String k) {
        if (!has(o, k)) {
            return 0;
        }
        try {
            return o.get(k).getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static long lng(JsonObject o, String k) {
        return has(o, k) ? o.get(k).getAsLong() : 0L;
    }

    static boolean bool(JsonObject o, String k) {
        if (!has(o, k)) {
            return false;
        }
        JsonPrimitive p = o.getAsJsonPrimitive(k);
        return p.isBoolean() ? p.getAsBoolean() : p.isNumber() ? p.getAsInt() != 0 : Boolean.parseBoolean(p.getAsString());
    }

    static BigDecimal money(JsonObject o, String k) {
        return has(o, k) ? new BigDecimal(o.get(k).getAsString()).setScale(2, RoundingMode.HALF_UP) : null;
    }

    static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    static JsonArray array(JsonObject o, String k) {
        return has(o, k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static JsonObject object(JsonObject o, String k) {
        return has(o, k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null;
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    static List<JsonObject> objects(JsonObject o, String k) {
        return objects(array(o, k));
    }

    /** Copies the listed keys (those present) from one object to another. */
    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (has(from, k)) {
                o.add(k, from.get(k).deepCopy());
            }
        }
        return o;
    }

    // ---- dates: the store keeps epoch milliseconds ----

    private static final Pattern RELATIVE = Pattern.compile("([+-]\\d+)d(?:\\s*(\\d{1,2}):(\\d{2}))?");

    /**
     * A seed date: "+3d 19:30" / "-10d" (days from today, local time of day, 12:00 if left out),
     * an ISO-8601 instant, or "yyyy-MM-dd HH:mm:ss" local time.
     */
    static long parseSeedDate(String s) {
        Matcher m = RELATIVE.matcher(s.trim());
        if (m.matches()) {
            LocalDate day = LocalDate.now().plusDays(Integer.parseInt(m.group(1)));
            LocalTime time = m.group(2) == null ? LocalTime.NOON
                    : LocalTime.of(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            return day.atTime(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        }
        return parseDate(s);
    }

    private static final String[] DATE_FORMATS = {"yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd"};

    /** ISO-8601 (offset as Z, +01:00 or +0100, optional milliseconds) or "yyyy-MM-dd HH:mm:ss"; else 400. */
    static long parseDate(String s) {
        String t = s.trim();
        for (String f : DATE_FORMATS) {
            SimpleDateFormat format = new SimpleDateFormat(f, java.util.Locale.ENGLISH);
            format.setLenient(false);
            java.text.ParsePosition pos = new java.text.ParsePosition(0);
            Date d = format.parse(t, pos);
            if (d != null && pos.getIndex() == t.length()) {
                return d.getTime();
            }
        }
        throw ApiError.badRequest("Bad date " + s);
    }

    /** V1 wire format (the app's Gson uses "yyyy-MM-dd HH:mm:ss", local time). */
    static String v1Date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /**
     * V2/V3 wire format "yyyy-MM-dd'T'HH:mm:ssZ" in UTC (e.g. 2025-06-01T18:00:00+0000): what the
     * app's DateUtil parses for string dates, and what Gson's default Date adapter reads (ISO-8601).
     */
    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.ENGLISH);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }
}
