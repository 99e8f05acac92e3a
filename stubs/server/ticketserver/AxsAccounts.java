// Stand-in for the ticketing servers, for tests and the start command: identity, push
// registration, client configurations, OAuth, user sign-up, preferences and reporting.
package ticketserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The SDK's account side. Device calls (identity, configurations, reports) carry the app's fixed
 * access token; user calls carry the OAuth access token that oauth/token issued for the
 * user's password (or linked Facebook account) and the app's client id and secret.
 */
final class AxsAccounts {
    static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String[] PREFERENCE_FIELDS = {"firstName", "lastName", "phone", "postalCode", "location",
            "isAXSNewsletterAlertActive", "isVenueAlertActive", "isEventPerformerAlertActive",
            "isSpecialOffersAlertActive", "isTrackingCurrentLocation"};

    private final Store store;

    private AxsAccounts(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store) {
        AxsAccounts h = new AxsAccounts(store);
        r.post("/identity/identity", h::identity);
        r.post("/identity/identity/named", h::identityNamed);
        r.post("/identity/identity/location", h::identityLocation);
        r.put("/notification/identity/{appId}/push/registration", h::pushRegistration);
        r.get("/default/axsid/{partner}/{client}/configurations", h::configurations);
        r.get("/oauth/token", h::token);
        r.post("/oauth/token", h::token);
        r.post("/user/users", h::createUser);
        r.get("/default/users/{userId}/preferences", h::preferences);
        r.post("/default/users/{userId}/preferences", h::updatePreferences);
        r.post("/reporting/report/analytics", req -> h.report(req, "analytics", "reportId"));
        r.post("/reporting/report/bug", req -> h.report(req, "bug", "exceptionReason"));
    }

    // ---- device calls ----

    private void appToken(Req req, String settingsKey) {
        String token = req.str("access_token");
        for (JsonElement t : store.settings().getAsJsonArray(settingsKey)) {
            if (t.getAsString().equals(token)) {
                return;
            }
        }
        throw Fail.axs(401, "invalid_token", "The app access token is not valid");
    }

    /** POST identity: registers or updates the device's identity (keyed by axs_app_id). */
    private Res identity(Req req) {
        appToken(req, "app_tokens");
        JsonObject body = req.json();
        String appId = J.str(body, "axs_app_id");
        String clientId = J.str(body, "client_id");
        if (appId == null || appId.isEmpty() || clientId == null) {
            throw Fail.axs(400, "invalid_request", "axs_app_id and client_id are required");
        }
        if (store.first("clients", c -> clientId.equals(J.str(c, "short_id"))) == null) {
            throw Fail.axs(400, "invalid_client", "Unknown client " + clientId);
        }
        JsonObject identity = store.first("identities", o -> appId.equals(J.str(o, "axs_app_id")));
        if (identity == null) {
            identity = store.insert("identities", new JsonObject());
        }
        for (String k : body.keySet()) {
            identity.add(k, body.get(k).deepCopy());
        }
        identity.addProperty("updated_at", System.currentTimeMillis());
        return Res.json(J.obj("success", true, "axs_app_id", appId));
    }

    private JsonObject knownIdentity(String appId) {
        JsonObject identity = store.first("identities", o -> appId != null && appId.equals(J.str(o, "axs_app_id")));
        if (identity == null) {
            throw Fail.axs(404, "not_found", "No identity " + appId);
        }
        return identity;
    }

    /** POST identity/named: links a registered identity to a signed-in user. */
    private Res identityNamed(Req req) {
        appToken(req, "app_tokens");
        JsonObject identity = knownIdentity(J.str(req.json(), "axs_app_id"));
        identity.addProperty("named", true);
        return Res.json(J.obj("success", true));
    }

    /** POST identity/location: a location or place hit of a registered device. */
    private Res identityLocation(Req req) {
        appToken(req, "app_tokens");
        JsonObject body = req.json();
        String appId = J.has(body, "app") ? J.str(J.object(body, "app"), "appId") : null;
        if (appId != null) {
            knownIdentity(appId);
        } else if (!J.has(body, "city") || !J.has(body, "latitude") || !J.has(body, "longitude")) {
            throw Fail.axs(400, "invalid_request", "A location needs city, latitude and longitude");
        }
        store.insert("locations", body.deepCopy());
        return Res.json(J.obj("success", true));
    }

    /** PUT identity/{appId}/push/registration (notification host): the push token of a device. */
    private Res pushRegistration(Req req) {
        appToken(req, "app_tokens");
        JsonObject identity = knownIdentity(req.str("appId"));
        if (!String.valueOf(req.header("CLIENT-ID")).equals(J.str(identity, "client_id"))) {
            throw Fail.axs(403, "invalid_client", "CLIENT-ID does not match the identity's client");
        }
        String pushToken = J.str(req.json(), "pushToken");
        if (pushToken == null || pushToken.isEmpty()) {
            throw Fail.axs(400, "invalid_request", "pushToken is required");
        }
        identity.addProperty("push_id", pushToken);
        return Res.json(J.obj("success", true));
    }

    /** GET axsid/{partner}/{client}/configurations: the client's SDK configuration. */
    private Res configurations(Req req) {
        appToken(req, "config_tokens");
        JsonObject client = store.first("clients", c -> req.str("partner").equals(J.str(c, "partner"))
                && req.str("client").equals(J.str(c, "short_id")));
        if (client == null) {
            return Res.json(J.obj("ErrorCode", 404, "ErrorMessages", java.util.Collections.singletonList(
                    "No configuration for " + req.str("partner") + "/" + req.str("client")), "StatusCode", "404"));
        }
        JsonObject reply = J.object(client, "configs").deepCopy();
        reply.addProperty("ErrorCode", 0);
        reply.add("ErrorMessages", new com.google.gson.JsonArray());
        reply.addProperty("StatusCode", "200");
        return Res.json(reply);
    }

    // ---- OAuth and users ----

    static JsonObject client(Store store, Req req) {
        String id = req.str("client_id");
        String secret = req.str("client_secret");
        JsonObject client = store.first("clients", c -> J.str(c, "client_id").equals(id) && J.str(c, "client_secret").equals(secret));
        if (client == null) {
            throw Fail.axs(401, "invalid_client", "Unknown client or wrong client secret");
        }
        return client;
    }

    /** GET token: grant_type password, facebook or refresh_token. */
    private Res token(Req req) {
        JsonObject client = client(store, req);
        String grant = req.need("grant_type");
        JsonObject user;
        if (grant.equals("password")) {
            String email = req.need("username");
            String password = req.need("password");
            user = store.first("users", u -> email.equalsIgnoreCase(J.str(u, "email")));
            if (user == null || !password.equals(J.str(user, "password"))) {
                throw Fail.axs(400, "invalid_grant", "The email address or password is incorrect");
            }
        } else if (grant.equals("facebook")) {
            String fbId = req.need("facebook_id");
            String fbToken = req.need("facebook_token");
            user = store.first("users", u -> fbId.equals(J.str(u, "facebook_id")) && fbToken.equals(J.str(u, "facebook_token")));
            if (user == null) {
                throw Fail.axs(400, "invalid_grant", "This Facebook account is not linked to a user");
            }
        } else if (grant.equals("refresh_token")) {
            String refresh = req.need("refresh_token");
            JsonObject old = store.first("tokens", t -> refresh.equals(J.str(t, "refresh_token"))
                    && J.str(client, "client_id").equals(J.str(t, "client_id")));
            if (old == null) {
                throw Fail.axs(400, "invalid_grant", "The refresh token is not valid");
            }
            store.remove("tokens", old);
            user = store.first("users", u -> J.str(u, "id").equals(J.str(old, "user_id")));
        } else {
            throw Fail.axs(400, "unsupported_grant_type", "Unsupported grant type " + grant);
        }
        long lifetime = J.lng(store.settings(), "token_lifetime_s");
        JsonObject token = store.insert("tokens", J.obj("access_token", UUID.randomUUID().toString(),
                "refresh_token", UUID.randomUUID().toString(), "user_id", J.str(user, "id"),
                "client_id", J.str(client, "client_id"), "expires_at", System.currentTimeMillis() + lifetime * 1000));
        return Res.json(J.obj("access_token", J.str(token, "access_token"), "expires_in", lifetime,
                "refresh_token", J.str(token, "refresh_token"), "scope", "user", "token_type", "bearer"));
    }

    /** The user whose unexpired OAuth token the request carries; 401 otherwise. */
    static JsonObject user(Store store, Req req) {
        String access = req.str("access_token");
        JsonObject token = store.first("tokens", t -> J.str(t, "access_token").equals(access));
        if (token == null || J.lng(token, "expires_at") < System.currentTimeMillis()) {
            throw Fail.axs(401, "invalid_token", "The access token is not valid or has expired");
        }
        return store.first("users", u -> J.str(u, "id").equals(J.str(token, "user_id")));
    }

    /** The token's user, who must be the user named in the path ("0" = the token's own user). */
    static JsonObject pathUser(Store store, Req req) {
        JsonObject user = user(store, req);
        String id = req.str("userId");
        if (!"0".equals(id) && !J.str(user, "id").equals(id)) {
            throw Fail.axs(403, "forbidden", "The token belongs to another user");
        }
        return user;
    }

    /** POST users (user host): signs up a new user. */
    private Res createUser(Req req) {
        client(store, req);
        JsonObject body = req.json();
        String email = J.str(body, "email");
        String password = J.str(body, "password");
        String problem = null;
        if (email == null || !EMAIL.matcher(email).matches()) {
            problem = "A valid email address is required";
        } else if (password == null || password.length() < 8 || !password.matches(".*\\d.*")) {
            problem = "The password needs at least 8 characters and a digit";
        } else if (J.str(body, "firstName") == null || J.str(body, "lastName") == null) {
            problem = "First and last name are required";
        } else if (store.first("users", u -> email.equalsIgnoreCase(J.str(u, "email"))) != null) {
            problem = "An account with this email address already exists";
        }
        if (problem != null) {
            return Res.json(J.obj("success", false, "error", "invalid_user", "error_description", problem));
        }
        String id = String.valueOf(store.newId());
        JsonObject user = store.insert("users", J.obj("id", id, "email", email, "password", password));
        for (String k : PREFERENCE_FIELDS) {
            if (J.has(body, k)) {
                user.add(k, body.get(k).deepCopy());
            }
        }
        return Res.json(J.obj("success", true, "id", id));
    }

    private static JsonObject preferencesOf(JsonObject user) {
        JsonObject p = J.obj("id", J.str(user, "id"), "email", J.str(user, "email"));
        for (String k : PREFERENCE_FIELDS) {
            if (J.has(user, k)) {
                p.add(k, user.get(k).deepCopy());
            }
        }
        return p;
    }

    private Res preferences(Req req) {
        return Res.json(preferencesOf(pathUser(store, req)));
    }

    /** POST users/0/preferences: changes the user's own fields (the id and the email stay). */
    private Res updatePreferences(Req req) {
        JsonObject user = pathUser(store, req);
        JsonObject body = req.json();
        String email = J.str(body, "email");
        if (email != null && !email.equalsIgnoreCase(J.str(user, "email"))) {
            throw Fail.axs(400, "invalid_request", "The email address is changed on the account page");
        }
        for (String k : PREFERENCE_FIELDS) {
            if (body.has(k)) {
                user.add(k, body.get(k).deepCopy());
            }
        }
        if (req.str("barcode_token") != null) {
            user.addProperty("barcode_token", req.str("barcode_token"));
        }
        return Res.json(preferencesOf(user));
    }

    // ---- reporting ----

    /** POST report/analytics and report/bug: keeps the report. */
    private Res report(Req req, String kind, String requiredKey) {
        appToken(req, "app_tokens");
        JsonObject body = req.json();
        if (!J.has(body, requiredKey)) {
            throw Fail.axs(400, "invalid_request", "A " + kind + " report needs " + requiredKey);
        }
        JsonObject row = body.deepCopy();
        row.addProperty("kind", kind);
        store.insert("reports", row);
        return Res.json(J.obj("success", true));
    }
}
