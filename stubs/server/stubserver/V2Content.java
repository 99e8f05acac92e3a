// Stand-in for the app's backend server, for tests and the start command: V2 content endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * V2 content (RendaRexApiService): banners, buttons and collection points by id (the targets of
 * widget resources), loyalty groups and their membership check, and audio track lists by PIN.
 * Calls need the app's Basic credentials or a live bearer token. Keys are camelCase.
 */
final class V2Content {
    private final Store store;

    private V2Content(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store) {
        V2Content h = new V2Content(store);
        r.get("/v2/banners/{bannerId}", h::banner);
        r.get("/v2/buttons/{buttonId}", h::button);
        r.get("/v2/collection-points/{collectionPointId}", h::collectionPoint);
        r.get("/v2/loyalty-groups", h::loyaltyGroups);
        r.post("/v2/loyalty-groups/{loyaltyGroupId}/validate", h::validate);
        r.get("/v2/tracklists/{pin}", h::trackList);
    }

    private Res banner(Req req) {
        V3Auth.v2Caller(store, req);
        JsonObject b = store.need("banners", req.integer("bannerId", 0), "Banner");
        return Res.json(Json.obj("id", Json.integer(b, "id"), "position", Json.str(b, "position"), "title", Json.str(b, "title"),
                "subtitle", Json.str(b, "subtitle"), "url", Json.str(b, "url"), "itemType", Json.str(b, "item_type"),
                "itemId", Json.integer(b, "item_id"), "imageUrl", Json.str(b, "image_url")));
    }

    private Res button(Req req) {
        V3Auth.v2Caller(store, req);
        JsonObject b = store.need("buttons", req.integer("buttonId", 0), "Button");
        return Res.json(Json.obj("id", Json.integer(b, "id"), "title", Json.str(b, "title"), "subtitle", Json.str(b, "subtitle"),
                "url", Json.str(b, "url"), "imageUrl", Json.str(b, "image_url"), "iconUrl", Json.str(b, "icon_url")));
    }

    private Res collectionPoint(Req req) {
        V3Auth.v2Caller(store, req);
        JsonObject c = store.need("collection_points", req.integer("collectionPointId", 0), "Collection point");
        return Res.json(Json.obj("id", Json.integer(c, "id"), "title", Json.str(c, "title"),
                "subtitle", Json.str(c, "subtitle"), "imageUrl", Json.str(c, "image_url")));
    }

    /** Groups open at the venue/event (0 on a group = everywhere), with the fields a member fills in. */
    private Res loyaltyGroups(Req req) {
        V3Auth.v2Caller(store, req);
        int venueId = req.integer("venue_id", 0);
        int eventId = req.integer("event_id", 0);
        JsonArray items = new JsonArray();
        for (JsonObject g : store.rows("loyalty_groups")) {
            if (venueId != 0 && Json.integer(g, "venue_id") != 0 && Json.integer(g, "venue_id") != venueId) {
                continue;
            }
            if (eventId != 0 && Json.integer(g, "event_id") != 0 && Json.integer(g, "event_id") != eventId) {
                continue;
            }
            items.add(Json.obj("id", Json.integer(g, "id"), "name", Json.str(g, "name"),
                    "description", Json.str(g, "description"),
                    "fields", Json.map(Json.objects(g, "fields"), f -> Json.pick(f, "key", "title", "placeholder", "type"))));
        }
        return Res.json(Json.obj("items", items));
    }

    /**
     * Checks the filled-in fields: each must be present and match its pattern, and when the group
     * has a member list the values must match one member. A logged-in caller joins the group.
     */
    private Res validate(Req req) {
        JsonObject user = V3Auth.v2Caller(store, req);
        JsonObject g = store.need("loyalty_groups", req.integer("loyaltyGroupId", 0), "Loyalty group");
        JsonObject sent = req.jsonObject();
        List<String> problems = new ArrayList<>();
        for (JsonObject f : Json.objects(g, "fields")) {
            String key = Json.str(f, "key");
            String value = Json.str(sent, key, "").trim();
            String title = Json.str(f, "title", key);
            if (value.isEmpty()) {
                problems.add(title + " is required");
            } else if (Json.has(f, "pattern") && !value.matches(Json.str(f, "pattern"))) {
                problems.add(title + " is not valid");
            } else if ("number".equals(Json.str(f, "type")) && !value.matches("\\d+")) {
                problems.add(title + " must be a number");
            }
        }
        if (!problems.isEmpty()) {
            throw new ApiError(422, "validation_failed", String.join("; ", problems));
        }
        List<JsonObject> members = Json.objects(g, "members");
        if (!members.isEmpty()) {
            boolean match = false;
            for (JsonObject m : members) {
                boolean all = true;
                for (Map.Entry<String, JsonElement> e : m.entrySet()) {
                    all &= e.getValue().getAsString().equalsIgnoreCase(Json.str(sent, e.getKey(), "").trim());
                }
                match |= all;
            }
            if (!match) {
                throw new ApiError(422, "validation_failed", "We could not find this membership");
            }
        }
        if (user != null) {
            JsonArray groups = Json.array(user, "loyalty_groups");
            if (!groups.contains(new com.google.gson.JsonPrimitive(Json.integer(g, "id")))) {
                groups.add(Json.integer(g, "id"));
            }
            user.add("loyalty_groups", groups);
        }
        return Res.json(Json.obj("description", "Welcome to " + Json.str(g, "name") + ". " + Json.str(g, "description", "")));
    }

    private Res trackList(Req req) {
        V3Auth.v2Caller(store, req);
        String pin = req.str("pin");
        JsonObject list = store.first("tracklists", t -> pin.equals(Json.str(t, "pin")));
        if (list == null) {
            throw ApiError.notFound("Track list for PIN", pin);
        }
        return Res.json(Json.obj("items", Json.map(Json.objects(list, "tracks"), t -> Json.pick(t, "id", "title",
                "track_code", "url", "language"))));
    }
}
