// Stand-in for the app's backend server, for tests and the start command: V1 polls, photos, web pages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Comparator;
import java.util.List;

/**
 * V1 social endpoints: the poll ("vote", one vote per device, counted), the live photo wall,
 * postcards (uploaded images are kept and served under /media/), plus the HTML pages the app opens
 * in web views (content pages, password reset, tickets) and the uploaded files.
 */
final class V1Social {
    private final Store store;

    private V1Social(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store, String p) {
        V1Social h = new V1Social(store);
        r.get(p + "/vote", h::polls);
        r.post(p + "/vote", h::vote);
        r.get(p + "/livephoto", h::livePhotos);
        r.post(p + "/livephoto/report/{livePhotoId}", h::report);
        r.get(p + "/postcard", h::postcards);
        r.post(p + "/postcard", h::uploadPostcard);
        r.post(p + "/postcard/share", h::sharePostcard);
    }

    /** Web pages and files outside the JSON API. */
    static void registerWeb(Router r, Store store) {
        V1Social h = new V1Social(store);
        for (String base : new String[]{"/device/{deviceId}/{appId}", "/v1.1/device/{deviceId}/{appId}"}) {
            r.get(base + "/page/{pageName}", req -> h.htmlPage(req, "page/" + req.str("pageName")));
            r.get(base + "/news", req -> h.htmlPage(req, "news"));
            r.get(base + "/video", req -> h.htmlPage(req, "video"));
            r.get(base + "/user/reset", h::passwordReset);
            r.post(base + "/user/reset", h::passwordReset);
        }
        r.get("/media/{name}", h::media);
        r.get("/icons/{name}", h::icon);
        r.get("/tickets/{code}", h::ticketPage);
        r.get("/boxoffice/{eventId}", h::boxOffice);
    }

    // ---- poll ----

    /** d.model.Question, with this device's choice and the counts so far. */
    private JsonObject question(JsonObject poll, String deviceId) {
        JsonObject votes = Json.object(poll, "votes");
        int total = votes == null ? 0 : votes.size();
        JsonArray answers = new JsonArray();
        for (JsonObject a : Json.objects(poll, "answers")) {
            int id = Json.integer(a, "id");
            int count = 0;
            if (votes != null) {
                for (String k : votes.keySet()) {
                    count += votes.get(k).getAsInt() == id ? 1 : 0;
                }
            }
            answers.add(Json.obj("id", id, "answer", Json.str(a, "answer"), "color", Json.str(a, "color"),
                    "total_submitted", count));
        }
        int selected = votes != null && votes.has(deviceId) ? votes.get(deviceId).getAsInt() : 0;
        return Json.obj("id", Json.integer(poll, "id"), "question", Json.str(poll, "question"),
                "answers", answers, "selected_answer_id", selected, "total_submitted", total);
    }

    private Res polls(Req req) {
        int venueId = req.integer("venue_id", 0);
        int eventId = req.integer("event_id", 0);
        String device = req.str("deviceId");
        List<JsonObject> open = store.where("polls", p ->
                (Json.integer(p, "venue_id") == 0 || venueId == 0 || Json.integer(p, "venue_id") == venueId)
                        && (Json.integer(p, "event_id") == 0 || eventId == 0 || Json.integer(p, "event_id") == eventId)
                        && !Json.bool(p, "closed"));
        return Res.json(Json.map(open, p -> question(p, device)));
    }

    private Res vote(Req req) {
        JsonObject poll = store.need("polls", req.integer("vote_id", 0), "Poll");
        int answerId = req.integer("answer_id", 0);
        if (Json.objects(poll, "answers").stream().noneMatch(a -> Json.integer(a, "id") == answerId)) {
            throw ApiError.badRequest("Answer " + answerId + " is not part of this poll");
        }
        if (Json.bool(poll, "closed")) {
            throw ApiError.conflict("This poll is closed");
        }
        String device = req.str("deviceId");
        JsonObject votes = Json.object(poll, "votes");
        if (votes == null) {
            votes = new JsonObject();
            poll.add("votes", votes);
        }
        if (votes.has(device)) {
            throw ApiError.conflict("You have already voted");
        }
        votes.addProperty(device, answerId);
        return Res.json(question(poll, device));
    }

    // ---- live photos ----

    private Res livePhotos(Req req) {
        int venueId = req.integer("venue_id", 0);
        int eventId = req.integer("event_id", 0);
        JsonObject user = store.userByToken(req.str("user_id"));
        boolean userOnly = req.integer("user_only", 0) == 1;
        if (userOnly && user == null) {
            throw ApiError.unauthorized("Please log in to see your photos");
        }
        String unlock = req.str("unlock_code", "");
        JsonObject group = unlock.isEmpty() ? null
                : store.first("loyalty_groups", g -> unlock.equalsIgnoreCase(Json.str(g, "unlock_code")));
        JsonObject device = store.device(req.str("deviceId"));
        List<JsonObject> photos = store.where("live_photos", p ->
                !Json.bool(p, "reported")
                        && (venueId == 0 || Json.integer(p, "venue_id") == venueId)
                        && (eventId == 0 || Json.integer(p, "event_id") == 0 || Json.integer(p, "event_id") == eventId)
                        && (!userOnly || Json.integer(p, "user_id") == Json.integer(user, "id"))
                        && (Json.integer(p, "loyalty_group_id") == 0
                        || (group != null && Json.integer(p, "loyalty_group_id") == Json.integer(group, "id"))));
        photos.sort(Comparator.comparingLong((JsonObject p) -> Json.lng(p, "created_at")).reversed());
        long latest = photos.isEmpty() ? 0 : Json.lng(photos.get(0), "created_at") / 1000L;
        JsonArray items = new JsonArray();
        for (JsonObject p : photos) {
            items.add(Json.obj("id", Json.integer(p, "id"), "thumb_image_url", Json.str(p, "thumb_image_url", Json.str(p, "image_url")),
                    "image_url", Json.str(p, "image_url"), "dist_metres", distance(device, p),
                    "created_date", (int) (Json.lng(p, "created_at") / 1000L)));
        }
        return Res.json(Json.obj("success", true, "changes", latest,
                "loyalty_group_name", group == null ? null : Json.str(group, "name"), "items", items));
    }

    /** Metres between the device's last synced position and the photo (0 when either is unknown). */
    private static float distance(JsonObject device, JsonObject photo) {
        if (!Json.has(device, "lat") || !Json.has(photo, "lat")) {
            return 0f;
        }
        double lat1 = Math.toRadians(device.get("lat").getAsDouble());
        double lat2 = Math.toRadians(photo.get("lat").getAsDouble());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(photo.get("lon").getAsDouble() - device.get("lon").getAsDouble());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (float) (6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    private Res report(Req req) {
        JsonObject photo = store.need("live_photos", req.integer("livePhotoId", 0), "Live photo");
        photo.addProperty("reported", req.str("b") == null || req.flag("b"));
        return Res.json(Json.obj("success", true));
    }

    // ---- postcards ----

    private Res postcards(Req req) {
        int venueId = req.integer("venue_id", 0);
        int eventId = req.integer("event_id", 0);
        List<JsonObject> cards = store.where("postcards", c ->
                (Json.integer(c, "venue_id") == 0 || venueId == 0 || Json.integer(c, "venue_id") == venueId)
                        && (Json.integer(c, "event_id") == 0 || eventId == 0 || Json.integer(c, "event_id") == eventId));
        return Res.json(Json.obj("success", true, "items", Json.map(cards, c -> Json.pick(c, "id", "title",
                "image_url", "thumb_image_url", "overlay_url"))));
    }

    /** Multipart upload: keeps the image, and posts it to the live wall when share_livephoto is 1. */
    private Res uploadPostcard(Req req) {
        JsonObject user = V1Account.user(store, req);
        JsonObject card = store.need("postcards", req.integer("postcard_id", 0), "Postcard");
        byte[] image = req.files.get("image");
        if (image == null || image.length == 0) {
            throw ApiError.badRequest("Missing image");
        }
        int n = store.nextId("postcard_uploads");
        String name = "postcard-" + n + ".jpg";
        store.media.put(name, image);
        String url = BackendServer.baseUrl() + "/media/" + name;
        store.insert("postcard_uploads", Json.obj("id", n, "user_id", Json.integer(user, "id"),
                "postcard_id", Json.integer(card, "id"), "venue_id", req.integer("venue_id", 0),
                "event_id", req.integer("event_id", 0), "image_url", url, "created_at", System.currentTimeMillis()));
        if (req.integer("share_livephoto", 0) == 1) {
            JsonObject device = store.device(req.str("deviceId"));
            store.insert("live_photos", Json.obj("user_id", Json.integer(user, "id"), "venue_id", req.integer("venue_id", 0),
                    "event_id", req.integer("event_id", 0), "image_url", url, "thumb_image_url", url,
                    "lat", device.get("lat"), "lon", device.get("lon"), "created_at", System.currentTimeMillis()));
        }
        return Res.json(Json.obj("success", true, "image_url", url, "image_full_url", url));
    }

    private Res sharePostcard(Req req) {
        JsonObject user = V1Account.user(store, req);
        store.need("postcards", req.integer("postcard_id", 0), "Postcard");
        store.insert("postcard_shares", Json.obj("user_id", Json.integer(user, "id"),
                "postcard_id", req.integer("postcard_id", 0), "image_url", req.need("image_url"),
                "venue_id", req.integer("venue_id", 0), "event_id", req.integer("event_id", 0),
                "created_at", System.currentTimeMillis()));
        return Res.json(new JsonPrimitive("OK"));
    }

    // ---- web ----

    private Res htmlPage(Req req, String type) {
        JsonObject page = V1Catalog.findPage(store, type, req.integer("venue_id", 0), req.integer("event_id", 0));
        if (page == null) {
            return Res.html(404, html("Not found", "<p>No page " + escape(type) + ".</p>"));
        }
        return Res.html(200, html(Json.str(page, "title", ""), Json.str(page, "content", "")));
    }

    private Res passwordReset(Req req) {
        String email = req.str("email", "");
        if (req.method.equals("POST") && !email.isEmpty()) {
            JsonObject u = store.userByEmail(email);
            if (u != null) {
                u.addProperty("password_reset_requested", true);
            }
            return Res.html(200, html("Password reset", "<p>If " + escape(email)
                    + " has an account, a reset link is on its way.</p>"));
        }
        return Res.html(200, html("Password reset", "<form method=\"post\"><input name=\"email\" type=\"email\">"
                + "<button type=\"submit\">Send reset link</button></form>"));
    }

    private Res media(Req req) {
        byte[] data = store.media.get(req.str("name"));
        if (data == null) {
            throw ApiError.notFound("File", req.str("name"));
        }
        return new Res(200, "image/jpeg", data);
    }

    /** The social networks' placeholder icons (stubserver/icons/, each the network's word) that socialMedia names. */
    private Res icon(Req req) {
        try (InputStream in = V1Social.class.getClassLoader().getResourceAsStream("stubserver/icons/" + req.str("name"))) {
            if (in == null) {
                throw ApiError.notFound("File", req.str("name"));
            }
            return new Res(200, "image/png", in.readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A ticket's page, by its barcode or by the code in an order item's redeem_url. */
    private Res ticketPage(Req req) {
        String code = req.str("code");
        JsonObject t = store.first("tickets", o -> code.equals(Json.str(o, "barcode"))
                || Json.str(o, "barcode", "").startsWith(code + "-"));
        String title = null;
        if (t != null) {
            title = Json.str(store.find("events", Json.integer(t, "event_id")), "title", "Ticket");
        } else {
            for (JsonObject o : store.rows("orders")) {
                for (JsonObject item : Json.objects(o, "items")) {
                    if (Json.str(item, "redeem_url", "").endsWith("/tickets/" + code)) {
                        title = Json.str(item, "name");
                    }
                }
            }
        }
        if (title == null) {
            return Res.html(404, html("Not found", "<p>No ticket " + escape(code) + ".</p>"));
        }
        return Res.html(200, html(title, "<p>Ticket " + escape(code) + "</p>"));
    }

    /**
     * An event's ticket site (its tickets_url): links to the orders placed there (those with a
     * ref_id); with action=viewOrder, the order page of the transid, as the app's ticket handler
     * reads it.
     */
    private Res boxOffice(Req req) {
        int eventId = req.integer("eventId", 0);
        JsonObject event = store.find("events", eventId);
        if (event == null) {
            return Res.html(404, html("Not found", "<p>No event " + eventId + ".</p>"));
        }
        String orderLink = "/boxoffice/" + eventId + "?action=viewOrder&amp;eventCode=" + eventId + "&amp;transid=";
        StringBuilder links = new StringBuilder();
        for (JsonObject o : store.where("orders", o -> Json.integer(o, "event_id") == eventId && Json.has(o, "ref_id"))) {
            String ref = escape(Json.str(o, "ref_id"));
            if (!"viewOrder".equals(req.str("action"))) {
                links.append("<p><a href=\"").append(orderLink).append(ref).append("\">").append(escape(Json.str(o, "name")))
                        .append("</a></p>");
            } else if (ref.equals(escape(req.str("transid", "")))) {
                return Res.html(200, html("Order " + Json.str(o, "ref_id"), "<p>" + escape(Json.str(o, "name")) + ", "
                        + Json.str(o, "total") + " " + Json.str(o, "currency") + "</p><p><a href=\"" + orderLink + ref
                        + "&amp;print=1\">Print</a></p>"));
            }
        }
        if ("viewOrder".equals(req.str("action"))) {
            return Res.html(404, html("Not found", "<p>No order " + escape(req.str("transid", "")) + ".</p>"));
        }
        return Res.html(200, html(Json.str(event, "title"), links.toString()));
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
