// Stand-in for the app's backend server, for tests and the start command: V1 venues, events, offers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * V1 catalogue endpoints (AlriZaApiService): venues, events, seat tiers, offers, banners, location
 * groups, content pages and countries. Replies use the V1 keys (snake_case, "success" flag, lists
 * under "items") and V1 dates ("yyyy-MM-dd HH:mm:ss").
 */
final class V1Catalog {
    private final Store store;

    private V1Catalog(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store, String p) {
        V1Catalog h = new V1Catalog(store);
        r.get(p + "/venue", h::venues);
        r.get(p + "/event", h::events);
        r.get(p + "/tiers", h::tiers);
        r.get(p + "/offer", h::offers);
        r.get(p + "/offer/{offerId}", h::offer);
        r.get(p + "/banner", h::banners);
        r.get(p + "/location", h::locationGroups);
        r.post(p + "/page/{pageId}", h::page);
        r.get(p + "/country", h::countries);
    }

    // ---- shapes ----

    static JsonObject socialLinks(JsonObject o) {
        JsonObject links = Json.object(o, "social_links");
        return links == null ? new JsonObject() : links.deepCopy();
    }

    /**
     * d.model.Venue as V2/V3 send it: their Gson has no social-link deserializer, so the links are
     * a plain list of SocialLink {type, url} instead of V1's object of named links.
     */
    static JsonObject venueV3(JsonObject v) {
        JsonObject o = venue(v);
        JsonArray links = new JsonArray();
        JsonObject named = socialLinks(v);
        for (String k : new String[]{"facebook", "twitter", "instagram", "youtube", "website"}) {
            if (!Json.str(named, k, "").isEmpty()) {
                links.add(Json.obj("type", k.toUpperCase(java.util.Locale.ROOT), "url", Json.str(named, k)));
            }
        }
        o.add("social_links", links);
        return o;
    }

    /** d.model.Venue. */
    static JsonObject venue(JsonObject v) {
        JsonObject o = Json.pick(v, "id", "name", "address", "city", "postcode", "image_url", "timezone");
        o.addProperty("venue_id", Json.integer(v, "id"));
        o.addProperty("title", Json.str(v, "name"));
        o.addProperty("venue_title", Json.str(v, "name"));
        o.addProperty("timezone_name", Json.str(v, "timezone"));
        o.add("geo_lat", v.get("lat"));
        o.add("geo_lon", v.get("lon"));
        o.add("social_links", socialLinks(v));
        return o;
    }

    /** d.model.CliveEvent. */
    JsonObject event(JsonObject e) {
        JsonObject o = Json.pick(e, "id", "title", "description", "agenda", "url", "tickets_url", "image_url",
                "share_url", "stage_id", "offer_id");
        JsonObject venue = store.find("venues", Json.integer(e, "venue_id"));
        if (venue != null) {
            o.add("venue", venue(venue));
        }
        o.addProperty("starting_price", Json.money(e, "starting_price") == null ? 0f
                : Json.money(e, "starting_price").floatValue());
        o.addProperty("sold_out", Json.bool(e, "sold_out") ? 1 : 0);
        JsonArray dates = new JsonArray();
        for (JsonObject d : Json.objects(e, "dates")) {
            dates.add(Json.obj("id", Json.integer(d, "id"),
                    "start_date", Json.v1Date(Json.lng(d, "start_at")),
                    "end_date", Json.v1Date(Json.lng(d, "end_at"))));
        }
        o.add("dates", dates);
        JsonArray artists = new JsonArray();
        for (JsonObject a : Json.objects(e, "artists")) {
            JsonObject artist = store.find("artists", Json.integer(a, "id"));
            if (artist != null) {
                artists.add(Json.obj("artist", artist(artist), "type", Json.str(a, "type", "PRIMARY")));
            }
        }
        o.add("artists", artists);
        JsonArray images = new JsonArray();
        for (JsonObject img : Json.objects(e, "images")) {
            images.add(Json.pick(img, "url"));
        }
        o.add("images", images);
        return o;
    }

    /** d.model.Artist. */
    static JsonObject artist(JsonObject a) {
        JsonObject o = Json.pick(a, "id", "name", "description", "image_url");
        o.add("social_links", socialLinks(a));
        return o;
    }

    /** d.model.Offer; the price is the stored one, as a string with two decimals. */
    JsonObject offer(JsonObject f) {
        JsonObject o = Json.pick(f, "id", "title", "type", "subtitle", "description", "sticker_title_1",
                "sticker_title_2", "description_html", "image_url", "bg_image_url", "layout_type", "layout_title",
                "url", "quantity_min", "quantity_max", "venue_id", "event_id");
        o.addProperty("price", Json.money(f, "price").toPlainString());
        if (Json.has(f, "price_old")) {
            o.addProperty("price_old", Json.money(f, "price_old").toPlainString());
            o.addProperty("disc", Json.money(f, "price_old").subtract(Json.money(f, "price"))
                    .multiply(java.math.BigDecimal.valueOf(100))
                    .divide(Json.money(f, "price_old"), 0, java.math.RoundingMode.HALF_UP).intValue());
        }
        int stock = 0;
        JsonArray variants = new JsonArray();
        JsonArray sizes = new JsonArray();
        List<String> seenSizes = new ArrayList<>();
        for (JsonObject v : Json.objects(f, "variants")) {
            variants.add(Json.pick(v, "color", "size", "style", "stock"));
            stock += Json.integer(v, "stock");
            String size = Json.str(v, "size");
            if (size != null && !seenSizes.contains(size)) {
                seenSizes.add(size);
                int sizeStock = 0;
                for (JsonObject w : Json.objects(f, "variants")) {
                    if (size.equals(Json.str(w, "size"))) {
                        sizeStock += Json.integer(w, "stock");
                    }
                }
                sizes.add(Json.obj("code", size, "name", size, "stock", sizeStock));
            }
        }
        o.add("variants", variants);
        o.add("size", sizes);
        boolean hasVariants = variants.size() > 0;
        o.addProperty("soldout", Json.bool(f, "sold_out") || (hasVariants && stock == 0));
        JsonArray delivery = new JsonArray();
        for (JsonObject d : Json.objects(f, "delivery")) {
            JsonObject out = Json.pick(d, "code", "title", "note", "collect_point_type");
            out.addProperty("price", Json.money(d, "price").toPlainString());
            out.addProperty("multi_price", (Json.has(d, "multi_price") ? Json.money(d, "multi_price")
                    : Json.money(d, "price")).toPlainString());
            out.add("geo_lat", d.get("lat"));
            out.add("geo_lon", d.get("lon"));
            JsonArray periods = new JsonArray();
            for (JsonObject cp : Json.objects(d, "collect_periods")) {
                periods.add(Json.pick(cp, "code", "title", "start_time", "end_time"));
            }
            out.add("collect_periods", periods);
            delivery.add(out);
        }
        o.add("delivery", delivery);
        JsonArray images = new JsonArray();
        for (JsonObject img : Json.objects(f, "images")) {
            images.add(Json.pick(img, "url"));
        }
        o.add("images", images);
        JsonArray groups = new JsonArray();
        for (com.google.gson.JsonElement g : Json.array(f, "loyalty_groups")) {
            JsonObject group = store.find("loyalty_groups", g.getAsInt());
            if (group != null) {
                groups.add(Json.obj("id", String.valueOf(Json.integer(group, "id")), "name", Json.str(group, "name")));
            }
        }
        o.add("loyalty_groups", groups);
        return o;
    }

    // ---- handlers ----

    private Res venues(Req req) {
        return Res.json(Json.obj("success", true, "items", Json.map(store.rows("venues"), V1Catalog::venue)));
    }

    /** One event by event_id (404 if unknown), else all events, narrowed to venue_id when it is not 0. */
    private Res events(Req req) {
        JsonArray items = new JsonArray();
        int eventId = req.integer("event_id", 0);
        if (eventId > 0) {
            items.add(event(store.need("events", eventId, "Event")));
        } else {
            int venueId = req.integer("venue_id", 0);
            List<JsonObject> events = store.where("events",
                    e -> venueId == 0 || Json.integer(e, "venue_id") == venueId);
            events.sort(Comparator.comparingLong(V1Catalog::firstStart));
            for (JsonObject e : events) {
                items.add(event(e));
            }
        }
        return Res.json(Json.obj("success", true, "user_id", req.str("user_id", ""), "items", items));
    }

    static long firstStart(JsonObject event) {
        long min = Long.MAX_VALUE;
        for (JsonObject d : Json.objects(event, "dates")) {
            min = Math.min(min, Json.lng(d, "start_at"));
        }
        return min;
    }

    /** The venue's seat tier tree, rooted at its tier without a parent. */
    private Res tiers(Req req) {
        int venueId = req.integer("venue_id", 0);
        store.need("venues", venueId, "Venue");
        JsonObject root = store.first("tiers",
                t -> Json.integer(t, "venue_id") == venueId && Json.integer(t, "parent_tier_id") == 0);
        if (root == null) {
            throw ApiError.notFound("Seat tiers for venue", venueId);
        }
        return Res.json(Json.obj("success", true, "items", tierTree(root)));
    }

    private JsonObject tierTree(JsonObject tier) {
        JsonObject o = Json.pick(tier, "id", "name", "regex", "placeholder_text", "venue_id", "parent_tier_id");
        int id = Json.integer(tier, "id");
        o.add("tiers", Json.map(store.where("tiers", t -> Json.integer(t, "parent_tier_id") == id), this::tierTree));
        return o;
    }

    /**
     * Offers for the venue (and event, when not 0): an offer with venue_id/event_id 0 applies to
     * every venue/event. type ALL (or none) keeps every type; collection_point &gt; 0 keeps offers
     * that can be collected there (offers with no collection points listed are kept).
     */
    private Res offers(Req req) {
        int venueId = req.integer("venue_id", 0);
        int eventId = req.integer("event_id", 0);
        int point = req.integer("collection_point", 0);
        String type = req.str("type", "ALL");
        JsonArray items = new JsonArray();
        for (JsonObject f : store.rows("offers")) {
            int fv = Json.integer(f, "venue_id");
            int fe = Json.integer(f, "event_id");
            if (venueId != 0 && fv != 0 && fv != venueId) {
                continue;
            }
            if (eventId != 0 && fe != 0 && fe != eventId) {
                continue;
            }
            if (!type.equals("ALL") && !type.equals(Json.str(f, "type"))) {
                continue;
            }
            JsonArray points = Json.array(f, "collection_points");
            if (point > 0 && points.size() > 0 && !points.toString().matches(".*\\b" + point + "\\b.*")) {
                continue;
            }
            items.add(offer(f));
        }
        return Res.json(Json.obj("success", true, "user_id", req.str("user_id", ""), "items", items));
    }

    private Res offer(Req req) {
        JsonObject f = store.need("offers", req.integer("offerId", 0), "Offer");
        JsonArray items = new JsonArray();
        items.add(offer(f));
        return Res.json(Json.obj("success", true, "user_id", req.str("user_id", ""), "items", items));
    }

    /** Banners for the venue/event (0 on a banner = everywhere) and hub position, if given. */
    private Res banners(Req req) {
        int venueId = req.integer("venue_id", 0);
        int eventId = req.integer("event_id", 0);
        String position = req.str("position", "");
        List<JsonObject> list = store.where("banners", b ->
                (Json.integer(b, "venue_id") == 0 || venueId == 0 || Json.integer(b, "venue_id") == venueId)
                        && (Json.integer(b, "event_id") == 0 || eventId == 0 || Json.integer(b, "event_id") == eventId)
                        && (position.isEmpty() || position.equalsIgnoreCase(Json.str(b, "position"))));
        return Res.json(Json.obj("success", true, "banners", Json.map(list, b -> Json.pick(b, "id", "event_id",
                "venue_id", "position", "title", "subtitle", "description", "url", "button_label", "item_type",
                "item_id", "image_url"))));
    }

    /** Location groups of the venue (and event, when both sides name one), each with its locations. */
    private Res locationGroups(Req req) {
        int venueId = req.integer("venue_id", 0);
        int eventId = req.integer("event_id", 0);
        JsonArray groups = new JsonArray();
        for (JsonObject g : store.rows("location_groups")) {
            if (venueId != 0 && Json.integer(g, "venue_id") != venueId) {
                continue;
            }
            if (eventId != 0 && Json.integer(g, "event_id") != 0 && Json.integer(g, "event_id") != eventId) {
                continue;
            }
            JsonObject o = Json.pick(g, "id", "name", "venue_id", "event_id", "image_url");
            o.addProperty("title", Json.str(g, "name"));
            int gid = Json.integer(g, "id");
            o.add("locations", Json.map(store.where("locations", l -> Json.integer(l, "group_id") == gid),
                    l -> Json.obj("id", Json.integer(l, "id"), "name", Json.str(l, "name"),
                            "title", Json.str(l, "name"), "geo_lat", l.get("lat"), "geo_lon", l.get("lon"))));
            groups.add(o);
        }
        return Res.json(Json.obj("success", true, "location_groups", groups));
    }

    /** A content page by its type path (e.g. "page/about"); a venue- or event-specific copy wins. */
    private Res page(Req req) {
        String type = req.need("pageId");
        JsonObject page = findPage(store, type, req.integer("venue_id", 0), req.integer("event_id", 0));
        if (page == null) {
            throw ApiError.notFound("Page", type);
        }
        return Res.json(Json.pick(page, "id", "type", "title", "content", "image_url"));
    }

    static JsonObject findPage(Store store, String type, int venueId, int eventId) {
        String t = type.startsWith("page/") || type.equals("news") || type.equals("video") ? type : "page/" + type;
        JsonObject best = null;
        int bestScore = -1;
        for (JsonObject p : store.where("pages", p -> t.equals(Json.str(p, "type")))) {
            int pv = Json.integer(p, "venue_id");
            int pe = Json.integer(p, "event_id");
            if ((pv != 0 && pv != venueId) || (pe != 0 && pe != eventId)) {
                continue;
            }
            int score = (pv != 0 ? 1 : 0) + (pe != 0 ? 2 : 0);
            if (score > bestScore) {
                best = p;
                bestScore = score;
            }
        }
        return best;
    }

    /** Countries, with the default taken from the user's last address, else the store setting. */
    private Res countries(Req req) {
        JsonObject user = store.userByToken(req.str("user_id"));
        String def = Json.str(store.settings(), "default_country", "GB");
        if (user != null) {
            List<JsonObject> addresses = Json.objects(user, "addresses");
            if (!addresses.isEmpty()) {
                def = Json.str(addresses.get(addresses.size() - 1), "country_id", def);
            }
        }
        return Res.json(Json.obj("countries", Json.map(store.rows("countries"), c -> Json.pick(c, "id", "name", "eu")),
                "default", def));
    }
}
