// Stand-in for the app's backend server, for tests and the start command: OAuth, V3 users, tickets.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

/**
 * OAuth and accounts. V3 (and V2) calls carry "Authorization: Bearer &lt;access token&gt;"; a
 * missing, unknown or expired token is 401 (the app's authenticator then refreshes). Tokens come
 * from POST v3/oauth/token with grant_type client_credentials (the app itself), password,
 * authorization_code (from the SSO page at /sso/authorize) or refresh_token (which rotates the
 * refresh token), and from the V2 social logins (oauth/facebook, oauth/google, then oauth/token).
 * Failed grants and wrong passwords are 400, not 401, so the app's authenticator does not loop.
 * Calls about a user with a token of the app alone are 403.
 */
final class V3Auth {
    static final long REFRESH_TOKEN_SECONDS = 30L * 24 * 3600;

    private final Store store;

    private V3Auth(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store) {
        V3Auth h = new V3Auth(store);
        r.post("/v3/oauth/token", h::token);
        r.post("/v3/users/login", h::login);
        r.post("/v3/users/logout", h::logout);
        r.post("/v3/users", h::registerUser);
        r.get("/v3/users/me", h::me);
        r.get("/v3/users/{id}", h::getUser);
        r.put("/v3/users/{id}", h::updateUser);
        r.post("/v3/tickets/login", h::ticketLogin);
        r.post("/v3/tickets/logout", h::ticketLogout);
        r.get("/v3/tickets", h::tickets);
        r.get("/v3/tickets/{id}", h::ticket);
        r.post("/v2/oauth/facebook", h::facebook);
        r.post("/v2/oauth/google", h::google);
        r.post("/v2/oauth/token", h::socialToken);
        r.get("/sso/authorize", h::ssoPage);
        r.post("/sso/authorize", h::ssoSubmit);
        // SSOActivity joins its V3 base URL (ending "/v3/") with "/v3/users/sso/redirect".
        r.get("/v3//v3/users/sso/redirect", h::ssoRedirect);
    }

    // ---- checks shared by the V2/V3 handlers ----

    /** The live access token of the request, else 401. */
    static Store.Token token(Store store, Req req) {
        String value = req.bearer();
        if (value == null) {
            throw ApiError.unauthorized("Missing access token");
        }
        Store.Token t = store.access(value);
        if (t == null) {
            throw ApiError.unauthorized("The access token is invalid or has expired");
        }
        return t;
    }

    /** The user the request's token belongs to: 401 without a live token, 403 for an app-only token. */
    static JsonObject user(Store store, Req req) {
        Store.Token t = token(store, req);
        JsonObject u = store.userById(t.userId);
        if (u == null) {
            throw ApiError.forbidden("Please log in first");
        }
        return u;
    }

    /** The logged-in user, or null for a token of the app alone (still 401 without a live token). */
    static JsonObject optionalUser(Store store, Req req) {
        return store.userById(token(store, req).userId);
    }

    /** V2 accepts the app's Basic credentials or a live bearer token. */
    static JsonObject v2Caller(Store store, Req req) {
        String auth = req.header("authorization");
        if (auth != null && auth.regionMatches(true, 0, "Basic ", 0, 6)) {
            String decoded;
            try {
                decoded = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                throw ApiError.unauthorized("Bad Basic credentials");
            }
            if (decoded.indexOf(':') <= 0) {
                throw ApiError.unauthorized("Bad Basic credentials");
            }
            return null;
        }
        return optionalUser(store, req);
    }

    static JsonObject standard(int code, String type, String message) {
        return Json.obj("code", code, "type", type, "message", message);
    }

    /** r2.UserProfile. */
    static JsonObject profile(JsonObject u) {
        JsonObject consent = Json.object(u, "consent");
        return Json.obj("id", Json.integer(u, "id"), "email", Json.str(u, "email"), "token", Json.str(u, "token"),
                "userInfo", Json.obj("firstName", Json.str(u, "first_name"), "lastName", Json.str(u, "last_name"),
                        "gender", Json.str(u, "gender"), "dob", Json.str(u, "dob"), "phone", Json.str(u, "phone")),
                "consent", consent == null ? new JsonObject() : consent.deepCopy(),
                "userPushConsent", Json.array(u, "push_consent").deepCopy());
    }

    private JsonObject tokenPair(int userId, String clientId, boolean withRefresh) {
        Store.Token access = store.issue("access", userId, clientId, Store.ACCESS_TOKEN_SECONDS);
        JsonObject o = Json.obj("access_token", access.value, "expires_in", (int) Store.ACCESS_TOKEN_SECONDS,
                "token_type", "Bearer", "scope", userId == 0 ? "app" : "app user");
        if (withRefresh) {
            o.addProperty("refresh_token", store.issue("refresh", userId, clientId, REFRESH_TOKEN_SECONDS).value);
        }
        return o;
    }

    private void checkClient(JsonObject body) {
        String id = Json.str(body, "client_id", "");
        String secret = Json.str(body, "client_secret", "");
        for (JsonObject c : Json.objects(store.settings(), "clients")) {
            if (id.equals(Json.str(c, "client_id")) && secret.equals(Json.str(c, "client_secret"))) {
                return;
            }
        }
        throw new ApiError(400, "invalid_client", "Unknown client or wrong client secret");
    }

    private Store.Token liveRefresh(String value) {
        Store.Token t = value == null ? null : store.tokens.get(value);
        if (t == null || !t.kind.equals("refresh") || t.expiresAt <= System.currentTimeMillis()) {
            throw new ApiError(400, "invalid_grant", "The refresh token is invalid or has expired");
        }
        return t;
    }

    // ---- OAuth ----

    private Res token(Req req) {
        JsonObject body = req.jsonObject();
        String grant = Json.str(body, "grant_type", "");
        switch (grant) {
            case "client_credentials":
                checkClient(body);
                return Res.json(tokenPair(0, Json.str(body, "client_id"), false));
            case "password": {
                checkClient(body);
                JsonObject u = checkPassword(Json.str(body, "username"), Json.str(body, "password"));
                return Res.json(tokenPair(Json.integer(u, "id"), Json.str(body, "client_id"), true));
            }
            case "authorization_code": {
                checkClient(body);
                String code = Json.str(body, "code", "");
                JsonObject c = store.first("sso_codes", o -> code.equals(Json.str(o, "code")));
                if (c == null || Json.bool(c, "used") || Json.lng(c, "expires_at") < System.currentTimeMillis()) {
                    throw new ApiError(400, "invalid_grant", "The authorisation code is invalid or has expired");
                }
                c.addProperty("used", true);
                return Res.json(tokenPair(Json.integer(c, "user_id"), Json.str(body, "client_id"), true));
            }
            case "refresh_token": {
                checkClient(body);
                Store.Token old = liveRefresh(Json.str(body, "refresh_token"));
                store.tokens.remove(old.value);
                return Res.json(tokenPair(old.userId, old.clientId, true));
            }
            default:
                throw new ApiError(400, "unsupported_grant_type", "Unsupported grant type " + grant);
        }
    }

    private JsonObject checkPassword(String email, String password) {
        JsonObject u = store.userByEmail(email);
        if (u == null || !Json.has(u, "password") || !Json.str(u, "password").equals(password)) {
            throw new ApiError(400, "invalid_grant", "Invalid email or password");
        }
        return u;
    }

    /** V2 social login: the user for this Facebook id (made on first use) and a refresh token. */
    private Res facebook(Req req) {
        JsonObject body = req.jsonObject();
        String uid = Json.str(body, "fb_uid", "");
        if (uid.isEmpty() || Json.str(body, "fb_access_token", "").isEmpty()) {
            throw ApiError.badRequest("Missing Facebook id or access token");
        }
        JsonObject u = store.first("users", o -> uid.equals(Json.str(o, "fb_uid")));
        if (u == null) {
            u = store.userByEmail(Json.str(body, "fb_email"));
        }
        if (u == null) {
            u = V1Account.newUser(store, Json.str(body, "fb_email"), null, null, null, null, null);
        }
        u.addProperty("fb_uid", uid);
        return Res.json(socialToken(u));
    }

    private Res google(Req req) {
        String uid = Json.str(req.jsonObject(), "google_uid", "");
        if (uid.isEmpty()) {
            throw ApiError.badRequest("Missing Google id");
        }
        JsonObject u = store.first("users", o -> uid.equals(Json.str(o, "google_uid")));
        if (u == null) {
            u = V1Account.newUser(store, null, null, null, null, null, null);
            u.addProperty("google_uid", uid);
        }
        return Res.json(socialToken(u));
    }

    private JsonObject socialToken(JsonObject u) {
        Store.Token refresh = store.issue("refresh", Json.integer(u, "id"), "social", REFRESH_TOKEN_SECONDS);
        return Json.obj("oauth2_token", refresh.value, "username", username(u));
    }

    private static String username(JsonObject u) {
        return Json.str(u, "email", "user-" + Json.integer(u, "id"));
    }

    /** V2 oauth/token: an access token for the social refresh token of the named user. */
    private Res socialToken(Req req) {
        JsonObject body = req.jsonObject();
        Store.Token refresh = liveRefresh(Json.str(body, "refresh_token"));
        JsonObject u = store.userById(refresh.userId);
        if (u == null || !username(u).equalsIgnoreCase(Json.str(body, "username", ""))) {
            throw new ApiError(400, "invalid_grant", "The refresh token does not belong to this user");
        }
        return Res.json(tokenPair(refresh.userId, refresh.clientId, false));
    }

    // ---- SSO web login ----

    private Res ssoPage(Req req) {
        return Res.html(200, ssoForm(req, ""));
    }

    /** Checks the credentials and sends the browser back to the app with a one-time code. */
    private Res ssoSubmit(Req req) {
        JsonObject u = store.userByEmail(req.str("email"));
        if (u == null || !Json.has(u, "password") || !Json.str(u, "password").equals(req.str("password", ""))) {
            return Res.html(200, ssoForm(req, "<p class=\"error\">Invalid email or password</p>"));
        }
        String code = Store.newSecret("sso-");
        store.insert("sso_codes", Json.obj("code", code, "user_id", Json.integer(u, "id"),
                "expires_at", System.currentTimeMillis() + 5 * 60_000L));
        String redirect = req.str("redirect_uri", "academy://sso");
        String state = req.str("state", "");
        return Res.redirect(redirect + (redirect.contains("?") ? "&" : "?") + "code=" + enc(code)
                + (state.isEmpty() ? "" : "&state=" + enc(state)));
    }

    /**
     * The app's web view opens this with the query of academy://sso/redirect: a live code sends it
     * on to academy://sso/authorizationcode/&lt;code&gt;, which the app exchanges for tokens.
     */
    private Res ssoRedirect(Req req) {
        String code = req.str("code", "");
        JsonObject c = store.first("sso_codes", o -> code.equals(Json.str(o, "code")));
        if (c == null || Json.bool(c, "used") || Json.lng(c, "expires_at") < System.currentTimeMillis()) {
            return Res.html(400, "<!DOCTYPE html><html><body><h1>Sign-in failed</h1>"
                    + "<p class=\"error\">The sign-in link is invalid or has expired</p></body></html>");
        }
        return Res.redirect("academy://sso/authorizationcode/" + enc(code));
    }

    private static String enc(String s) {
        return java.net.URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String ssoForm(Req req, String error) {
        StringBuilder hidden = new StringBuilder();
        for (String k : new String[]{"client_id", "redirect_uri", "state", "scope", "response_type"}) {
            String v = req.str(k, "");
            hidden.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"")
                    .append(v.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")).append("\">");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Sign in</title></head><body>"
                + "<h1>Sign in</h1>" + error + "<form method=\"post\" action=\"/sso/authorize\">" + hidden
                + "<input name=\"email\" type=\"email\" placeholder=\"Email\">"
                + "<input name=\"password\" type=\"password\" placeholder=\"Password\">"
                + "<button type=\"submit\">Sign in</button></form></body></html>";
    }

    // ---- users ----

    private Res login(Req req) {
        token(store, req);
        JsonObject body = req.jsonObject();
        return Res.json(profile(checkPassword(Json.str(body, "username"), Json.str(body, "password"))));
    }

    /** Ends the session: every token of the user stops working. */
    private Res logout(Req req) {
        JsonObject u = user(store, req);
        int id = Json.integer(u, "id");
        store.tokens.values().removeIf(t -> t.userId == id);
        return Res.json(standard(200, "success", "Logged out"));
    }

    private Res registerUser(Req req) {
        token(store, req);
        JsonObject b = req.jsonObject();
        String email = Json.str(b, "email", "").trim();
        String password = Json.str(b, "password", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw ApiError.badRequest("Please enter a valid email address");
        }
        if (password.length() < 6) {
            throw ApiError.badRequest("Password must be at least 6 characters");
        }
        if (store.userByEmail(email) != null) {
            throw ApiError.conflict("An account with this email already exists");
        }
        JsonObject u = V1Account.newUser(store, email, password, Json.str(b, "firstName"), Json.str(b, "lastName"),
                Json.str(b, "phone"), Json.str(b, "gender"));
        u.add("consent", Json.obj("consent", Json.bool(b, "acceptedTerms"), "privatePolicy", Json.bool(b, "acceptedTerms"),
                "marketingConsent", Json.bool(b, "marketingOptIn")));
        return Res.json(201, standard(201, "success", "Account created"));
    }

    private Res me(Req req) {
        Store.Token t = token(store, req);
        JsonObject u = store.userById(t.userId);
        if (u == null) {
            throw ApiError.unauthorized("This token does not belong to a user");
        }
        return Res.json(profile(u));
    }

    private JsonObject ownUser(Req req) {
        JsonObject u = user(store, req);
        int id = req.integer("id", -1);
        if (store.userById(id) == null) {
            throw ApiError.notFound("User", req.str("id"));
        }
        if (id != Json.integer(u, "id")) {
            throw ApiError.forbidden("You can only see your own profile");
        }
        return u;
    }

    private Res getUser(Req req) {
        return Res.json(profile(ownUser(req)));
    }

    /** Merges the non-null parts of the sent profile (info, consent, push consents, email). */
    private Res updateUser(Req req) {
        JsonObject u = ownUser(req);
        JsonObject b = req.jsonObject();
        String email = Json.str(b, "email");
        if (email != null && !email.equalsIgnoreCase(Json.str(u, "email", ""))) {
            if (store.userByEmail(email) != null) {
                throw ApiError.conflict("An account with this email already exists");
            }
            u.addProperty("email", email);
        }
        JsonObject info = Json.object(b, "userInfo");
        if (info != null) {
            String[][] keys = {{"firstName", "first_name"}, {"lastName", "last_name"}, {"gender", "gender"},
                    {"dob", "dob"}, {"phone", "phone"}};
            for (String[] k : keys) {
                if (Json.has(info, k[0])) {
                    u.add(k[1], info.get(k[0]));
                }
            }
        }
        JsonObject consent = Json.object(b, "consent");
        if (consent != null) {
            JsonObject mine = Json.object(u, "consent");
            if (mine == null) {
                mine = new JsonObject();
                u.add("consent", mine);
            }
            for (String k : consent.keySet()) {
                if (!consent.get(k).isJsonNull()) {
                    mine.add(k, consent.get(k));
                }
            }
        }
        if (Json.has(b, "userPushConsent")) {
            JsonArray merged = Json.array(u, "push_consent");
            for (JsonObject p : Json.objects(b, "userPushConsent")) {
                String key = Json.str(p, "pushPermissionKey");
                JsonArray kept = new JsonArray();
                for (JsonObject old : Json.objects(merged)) {
                    if (!old.get("pushPermissionKey").getAsString().equals(key)) {
                        kept.add(old);
                    }
                }
                kept.add(p.deepCopy());
                merged = kept;
            }
            u.add("push_consent", merged);
        }
        return Res.json(standard(200, "success", "Profile updated"));
    }

    // ---- tickets ----

    private Res ticketLogin(Req req) {
        JsonObject u = user(store, req);
        JsonObject b = req.jsonObject();
        String username = Json.str(b, "username", "");
        JsonObject account = store.first("ticket_accounts", a -> username.equalsIgnoreCase(Json.str(a, "username")));
        if (account == null || !Json.str(account, "password").equals(Json.str(b, "password", ""))) {
            throw ApiError.badRequest("Wrong ticket account username or password");
        }
        u.addProperty("ticket_account", Json.str(account, "username"));
        return Res.json(standard(200, "success", "Ticket account linked"));
    }

    private Res ticketLogout(Req req) {
        JsonObject u = user(store, req);
        u.remove("ticket_account");
        return Res.json(standard(200, "success", "Ticket account unlinked"));
    }

    /** The ticket account linked to the user, else 403. */
    private JsonObject ticketAccount(JsonObject u) {
        String name = Json.str(u, "ticket_account");
        JsonObject account = name == null ? null : store.first("ticket_accounts", a -> name.equals(Json.str(a, "username")));
        if (account == null) {
            throw ApiError.forbidden("Please log in to your ticket account");
        }
        return account;
    }

    private Res tickets(Req req) {
        JsonObject account = ticketAccount(user(store, req));
        List<JsonObject> mine = store.where("tickets", t -> Json.integer(t, "user_id") == Json.integer(account, "user_id"));
        return Res.json(Json.obj("items", Json.map(mine, this::ticket)));
    }

    private Res ticket(Req req) {
        JsonObject account = ticketAccount(user(store, req));
        JsonObject t = store.need("tickets", req.integer("id", 0), "Ticket");
        if (Json.integer(t, "user_id") != Json.integer(account, "user_id")) {
            throw ApiError.notFound("Ticket", req.str("id"));
        }
        return Res.json(ticket(t));
    }

    /** r2.Ticket. */
    private JsonObject ticket(JsonObject t) {
        JsonObject owner = store.userById(Json.integer(t, "user_id"));
        JsonObject event = store.find("events", Json.integer(t, "event_id"));
        JsonObject venue = event == null ? null : store.find("venues", Json.integer(event, "venue_id"));
        JsonObject date = null;
        if (event != null) {
            for (JsonObject d : Json.objects(event, "dates")) {
                if (Json.integer(d, "id") == Json.integer(t, "event_date_id")) {
                    date = d;
                }
            }
        }
        JsonObject currency = store.find("currencies", Json.integer(t, "currency_id"));
        String barcode = Json.str(t, "barcode", "");
        return Json.obj("id", Json.integer(t, "id"), "seat", Json.str(t, "seat", ""), "row", Json.str(t, "row", ""),
                "section", Json.str(t, "section", ""), "sectorName", Json.str(t, "sector", Json.str(t, "section", "")),
                "qrCodeUrl", BackendServer.baseUrl() + "/tickets/" + barcode,
                "sessionDate", date == null ? null : Json.iso(Json.lng(date, "start_at")),
                "title", event == null ? "" : Json.str(event, "title"), "externalEventId", Json.integer(t, "event_id"),
                "barCode", barcode, "venueName", venue == null ? "" : Json.str(venue, "name"),
                "venueRoom", Json.str(t, "section", ""), "clientName", owner == null ? "" : V1Account.fullName(owner),
                "clientEmail", owner == null ? "" : Json.str(owner, "email"),
                "price", Json.money(t, "price") == null ? 0.0 : Json.money(t, "price").doubleValue(),
                "currency", currency == null ? null : Json.obj("id", Json.integer(currency, "id"),
                        "title", Json.str(currency, "title"), "isoCode", Json.str(currency, "iso_code"), "sign", Json.str(currency, "sign")),
                "createdAt", Json.iso(Json.lng(t, "created_at")), "updatedAt", Json.iso(Json.lng(t, "updated_at")),
                "event", event == null ? null : Json.obj("id", Json.integer(event, "id"), "title", Json.str(event, "title")),
                "eventDate", date == null ? null : V3Content.eventDate(date, venue));
    }
}
