// Stand-in for the app's backend server, for tests and the start command: V1 users and devices.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;

/**
 * V1 account and device endpoints: registration and sign-in (the V1 "user_id" is the user's
 * token), addresses, loyalty codes, credit, device registration/sync/tracking, venue selection,
 * push tokens and favourite events. Calls naming an unknown user_id get 401.
 */
final class V1Account {
    private final Store store;

    private V1Account(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store, String p) {
        V1Account h = new V1Account(store);
        r.get(p + "/usercheck", h::userCheck);
        r.get(p + "/user", h::signIn);
        r.post(p + "/user", h::registerUser);
        r.post(p + "/address", h::addAddress);
        r.put(p + "/address/{addressId}", h::updateAddress);
        r.post(p + "/loyalty/apply", h::applyCode);
        r.get(p + "/credit/history", h::creditHistory);
        r.post(p + "/auth", h::deviceAuth);
        r.put(p + "/sync", h::sync);
        r.post(p + "/user-tracking", h::tracking);
        r.post(p + "/venue/register", h::venueRegister);
        r.post(p + "/push-notifications", h::pushToken);
        r.post(p + "/event/register", h::favouriteAdd);
        r.delete(p + "/event/register", h::favouriteRemove);
    }

    // ---- shared ----

    /** The user named by the request's user_id (their V1 token), else 401. */
    static JsonObject user(Store store, Req req) {
        JsonObject u = store.userByToken(req.str("user_id"));
        if (u == null) {
            throw ApiError.unauthorized("Unknown or missing user; please log in");
        }
        return u;
    }

    static JsonObject device(Store store, Req req) {
        return store.device(req.str("deviceId"));
    }

    static String fullName(JsonObject u) {
        return (Json.str(u, "first_name", "") + " " + Json.str(u, "last_name", "")).trim();
    }

    /** d.model.UserProfile (V1). */
    static JsonObject profile(JsonObject u) {
        return Json.obj("id", String.valueOf(Json.integer(u, "id")), "token", Json.str(u, "token"),
                "user_id", Json.str(u, "token"), "email", Json.str(u, "email"), "username", Json.str(u, "email"),
                "name", fullName(u), "first_name", Json.str(u, "first_name"), "last_name", Json.str(u, "last_name"),
                "phone", Json.str(u, "phone"), "gender", Json.str(u, "gender"));
    }

    static JsonArray list(JsonObject single) {
        JsonArray a = new JsonArray();
        a.add(single);
        return a;
    }

    /** Credit balance: money in (credit_in, refund) less money out (credit_out). */
    static BigDecimal balance(JsonObject user) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject c : Json.objects(user, "credit")) {
            BigDecimal amount = Json.money(c, "amount");
            total = "credit_out".equals(Json.str(c, "type")) ? total.subtract(amount) : total.add(amount);
        }
        return Json.money(total);
    }

    static void addCredit(JsonObject user, String title, String type, BigDecimal amount) {
        if (!Json.has(user, "credit")) {
            user.add("credit", new JsonArray());
        }
        user.getAsJsonArray("credit").add(Json.obj("title", title, "type", type,
                "amount", Json.money(amount).toPlainString(), "created_at", System.currentTimeMillis()));
    }

    static JsonObject newUser(Store store, String email, String password, String first, String last,
                              String phone, String gender) {
        JsonObject u = Json.obj("token", Store.newSecret("u-"), "email", email, "password", password,
                "first_name", first, "last_name", last, "phone", phone, "gender", gender,
                "addresses", new JsonArray(), "credit", new JsonArray(), "loyalty_groups", new JsonArray(),
                "consent", new JsonObject(), "created_at", System.currentTimeMillis());
        return store.insert("users", u);
    }

    // ---- users ----

    private Res userCheck(Req req) {
        String email = req.need("username");
        return Res.json(list(Json.obj("success", true, "available", store.userByEmail(email) == null)));
    }

    private Res signIn(Req req) {
        JsonObject u = store.userByEmail(req.need("username"));
        String password = req.str("password", "");
        if (u == null || !Json.has(u, "password") || !password.equals(Json.str(u, "password"))) {
            throw ApiError.unauthorized("Invalid email or password");
        }
        return Res.json(list(profile(u)));
    }

    /** One endpoint, four kinds of sign-up, told apart by their fields. */
    private Res registerUser(Req req) {
        JsonObject u;
        if (req.str("fb_uid") != null) {
            String uid = req.need("fb_uid");
            u = store.first("users", o -> uid.equals(Json.str(o, "fb_uid")));
            if (u == null) {
                u = store.userByEmail(req.str("fb_email"));
            }
            if (u == null) {
                u = newUser(store, req.str("fb_email"), null, null, null, null, null);
            }
            u.addProperty("fb_uid", uid);
            u.addProperty("fb_access_token", req.str("fb_access_token", ""));
        } else if (req.str("google_uid") != null) {
            String uid = req.need("google_uid");
            u = store.first("users", o -> uid.equals(Json.str(o, "google_uid")));
            if (u == null) {
                u = newUser(store, null, null, null, null, null, null);
                u.addProperty("google_uid", uid);
            }
        } else if (req.str("remote_login") != null) {
            String email = req.need("email");
            u = store.userByEmail(email);
            if (u == null) {
                String[] name = req.str("name", "").trim().split("\\s+", 2);
                u = newUser(store, email, null, name[0], name.length > 1 ? name[1] : "", null, req.str("gender"));
            }
        } else {
            String email = req.need("username");
            String password = req.need("password");
            if (!email.contains("@")) {
                throw ApiError.badRequest("Please enter a valid email address");
            }
            if (password.length() < 6) {
                throw ApiError.badRequest("Password must be at least 6 characters");
            }
            if (store.userByEmail(email) != null) {
                throw ApiError.conflict("An account with this email already exists");
            }
            String[] name = req.str("name", "").trim().split("\\s+", 2);
            u = newUser(store, email, password, name[0], name.length > 1 ? name[1] : "", req.str("phone"),
                    req.str("gender"));
        }
        return Res.json(list(profile(u)));
    }

    // ---- addresses ----

    private Res addAddress(Req req) {
        JsonObject u = user(store, req);
        int max = 0;
        for (JsonObject other : store.rows("users")) {
            for (JsonObject a : Json.objects(other, "addresses")) {
                max = Math.max(max, Json.integer(a, "id"));
            }
        }
        JsonObject a = Json.obj("id", max + 1);
        fillAddress(a, req);
        if (!Json.has(u, "addresses")) {
            u.add("addresses", new JsonArray());
        }
        u.getAsJsonArray("addresses").add(a);
        return Res.json(Json.obj("success", true, "id", Json.integer(a, "id"), "short_address", Json.str(a, "short_address")));
    }

    private Res updateAddress(Req req) {
        JsonObject u = user(store, req);
        int id = req.integer("addressId", 0);
        JsonObject a = null;
        for (JsonObject o : Json.objects(u, "addresses")) {
            if (Json.integer(o, "id") == id) {
                a = o;
            }
        }
        if (a == null) {
            throw ApiError.notFound("Address", id);
        }
        fillAddress(a, req);
        return Res.json(Json.obj("success", true, "id", id, "short_address", Json.str(a, "short_address")));
    }

    private void fillAddress(JsonObject a, Req req) {
        String country = req.need("country_id");
        if (store.first("countries", c -> country.equalsIgnoreCase(Json.str(c, "id"))) == null) {
            throw ApiError.badRequest("Unknown country " + country);
        }
        a.addProperty("address_type", req.str("type", "delivery"));
        a.addProperty("name", req.need("name"));
        a.addProperty("address1", req.need("address1"));
        a.addProperty("address2", req.str("address2", ""));
        a.addProperty("city", req.need("city"));
        a.addProperty("county", req.str("county", ""));
        a.addProperty("country_id", country.toUpperCase());
        a.addProperty("postcode", req.need("postcode"));
        a.addProperty("phone", req.str("phone", ""));
        a.addProperty("short_address", Json.str(a, "address1") + ", " + Json.str(a, "postcode"));
        StringBuilder full = new StringBuilder(Json.str(a, "name"));
        for (String k : new String[]{"address1", "address2", "city", "county", "postcode", "country_id"}) {
            if (!Json.str(a, k, "").isEmpty()) {
                full.append(", ").append(Json.str(a, k));
            }
        }
        a.addProperty("full_address", full.toString());
    }

    // ---- loyalty and credit ----

    /** Applies a loyalty or reward code: joins its group and adds its credit, once per user. */
    private Res applyCode(Req req) {
        JsonObject u = user(store, req);
        String code = req.need("code").trim();
        JsonObject c = store.first("loyalty_codes", o -> code.equalsIgnoreCase(Json.str(o, "code")));
        if (c == null) {
            throw ApiError.notFound("Code", code);
        }
        if ("reward".equals(Json.str(c, "kind")) && (req.str("email") == null || req.str("date_of_birth") == null)) {
            throw ApiError.badRequest("Reward codes need an email and a date of birth");
        }
        JsonArray usedBy = Json.array(c, "used_by");
        for (JsonElement e : usedBy) {
            if (e.getAsInt() == Json.integer(u, "id")) {
                throw ApiError.conflict("You have already used this code");
            }
        }
        usedBy.add(Json.integer(u, "id"));
        c.add("used_by", usedBy);
        String message = "Code accepted";
        JsonObject group = store.find("loyalty_groups", Json.integer(c, "group_id"));
        if (group != null) {
            JsonArray groups = Json.array(u, "loyalty_groups");
            groups.add(Json.integer(group, "id"));
            u.add("loyalty_groups", groups);
            message = "Welcome to " + Json.str(group, "name");
        }
        BigDecimal credit = Json.money(c, "credit");
        if (credit != null && credit.signum() > 0) {
            addCredit(u, "Code " + code, "credit_in", credit);
            message += "; " + credit.toPlainString() + " credit added";
        }
        return Res.json(Json.obj("success", true, "message", message));
    }

    private Res creditHistory(Req req) {
        JsonObject u = user(store, req);
        List<JsonObject> history = Json.objects(u, "credit");
        history.sort(Comparator.comparingLong((JsonObject c) -> Json.lng(c, "created_at")).reversed());
        return Res.json(Json.obj("success", true, "balance", balance(u),
                "user_credit_history", Json.map(history, c -> Json.obj("title", Json.str(c, "title"),
                        "type", Json.str(c, "type"), "amount", Json.money(c, "amount"),
                        "date", Json.v1Date(Json.lng(c, "created_at"))))));
    }

    // ---- devices ----

    /** Registers the device and hands it the content pages to keep ("dictionary"). */
    private Res deviceAuth(Req req) {
        JsonObject d = device(store, req);
        for (String k : new String[]{"type", "manufacturer", "model", "version", "remote_udi"}) {
            d.addProperty(k, req.str(k, ""));
        }
        d.addProperty("screen", req.integer("screen_x", 0) + "x" + req.integer("screen_y", 0));
        d.addProperty("registered", true);
        JsonObject u = store.userByToken(req.str("user_id"));
        if (u != null) {
            d.addProperty("user_id", Json.integer(u, "id"));
        }
        JsonArray pages = Json.map(store.where("pages", p -> Json.integer(p, "venue_id") == 0
                && Json.integer(p, "event_id") == 0), p -> Json.pick(p, "id", "type", "title", "content", "image_url"));
        return Res.json(list(Json.obj("success", true, "dictionary", pages)));
    }

    private Res sync(Req req) {
        JsonObject d = device(store, req);
        d.addProperty("app_version", req.str("app_version", ""));
        d.addProperty("lat", Double.parseDouble(req.str("geo_lat", "0")));
        d.addProperty("lon", Double.parseDouble(req.str("geo_lon", "0")));
        d.addProperty("wifi_on", req.integer("wifi_on", 0));
        d.addProperty("venue_id", req.integer("venue_id", 0));
        d.addProperty("event_id", req.integer("event_id", 0));
        d.addProperty("synced_at", System.currentTimeMillis());
        JsonObject u = store.userByToken(req.str("user_id"));
        if (u != null) {
            d.addProperty("user_id", Json.integer(u, "id"));
        }
        return Res.json(list(Json.obj("success", true)));
    }

    /** Stores the recorded user actions (a JSON array) against the device. */
    private Res tracking(Req req) {
        JsonObject d = device(store, req);
        JsonElement actions;
        try {
            actions = new JsonParser().parse(req.str("actions", "[]"));
        } catch (RuntimeException e) {
            throw ApiError.badRequest("actions must be a JSON array");
        }
        if (!actions.isJsonArray()) {
            throw ApiError.badRequest("actions must be a JSON array");
        }
        for (JsonElement a : actions.getAsJsonArray()) {
            JsonObject row = a.isJsonObject() ? a.getAsJsonObject().deepCopy() : Json.obj("value", a);
            row.addProperty("device_id", Json.str(d, "device_id"));
            row.addProperty("platform", req.str("platform", ""));
            store.insert("tracked_actions", row);
        }
        d.addProperty("tracked_at", req.str("device_sync_timestamp", ""));
        return Res.json(Json.obj("success", true));
    }

    private Res venueRegister(Req req) {
        int venueId = req.integer("selected_venue_id", 0);
        store.need("venues", venueId, "Venue");
        JsonObject d = device(store, req);
        d.addProperty("venue_id", venueId);
        d.addProperty("venue_external", !req.flag("not_external"));
        return Res.json(Json.obj("success", true));
    }

    /** Keeps the push player id as the device's ONESIGNAL token. */
    private Res pushToken(Req req) {
        String token = req.need("token");
        JsonObject d = device(store, req);
        setDeviceToken(d, "ONESIGNAL", token);
        return Res.json(Json.obj("success", true, "player_id", token));
    }

    static void setDeviceToken(JsonObject device, String provider, String token) {
        JsonArray tokens = Json.array(device, "tokens");
        JsonArray kept = new JsonArray();
        for (JsonObject t : Json.objects(tokens)) {
            if (!provider.equals(Json.str(t, "provider"))) {
                kept.add(t);
            }
        }
        kept.add(Json.obj("provider", provider, "providerToken", token));
        device.add("tokens", kept);
        device.addProperty("token", token);
    }

    private Res favouriteAdd(Req req) {
        int eventId = req.integer("event_id", 0);
        store.need("events", eventId, "Event");
        JsonObject d = device(store, req);
        JsonArray favs = Json.array(d, "favourites");
        boolean present = false;
        for (JsonObject f : Json.objects(favs)) {
            present |= Json.integer(f, "event_id") == eventId;
        }
        if (!present) {
            favs.add(Json.obj("event_id", eventId, "venue_id", req.integer("venue_id", 0),
                    "start_date", req.str("start_date", "0"), "end_date", req.str("end_date", "0")));
        }
        d.add("favourites", favs);
        return Res.json(new com.google.gson.JsonPrimitive("OK"));
    }

    private Res favouriteRemove(Req req) {
        int eventId = req.integer("event_id", 0);
        store.need("events", eventId, "Event");
        JsonObject d = device(store, req);
        JsonArray kept = new JsonArray();
        for (JsonObject f : Json.objects(d, "favourites")) {
            if (Json.integer(f, "event_id") != eventId) {
                kept.add(f);
            }
        }
        d.add("favourites", kept);
        return Res.json(new com.google.gson.JsonPrimitive("OK"));
    }
}
