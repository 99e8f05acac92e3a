// Stand-in for the app's backend server, for tests and the start command: V3 content endpoints.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * V3 content (RendaRexApiServiceV3): events with paging, filters and user actions, fixtures,
 * competitions and league tables computed from the results, quizzes (answers scored, leaderboard),
 * widgets, countdown clocks, news, locations, app defaults and the device. Every call needs a live
 * bearer token (the app's own token is enough). The acting "player" (user actions, quiz answers)
 * is the token's user, else the device named by the X-Ls-DeviceId header. Keys are camelCase and
 * dates "yyyy-MM-dd'T'HH:mm:ssZ" in UTC.
 */
final class V3Content {
    private final Store store;

    private V3Content(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store) {
        V3Content h = new V3Content(store);
        r.get("/v3/events", h::events);
        r.get("/v3/events/{id}", h::event);
        r.post("/v3/events/{eventId}/actions", h::userAction);
        r.get("/v3/events/{eventId}/widgets", h::widgets);
        r.get("/v3/filters", h::filters);
        r.get("/v3/fixtures", h::fixtures);
        r.get("/v3/fixtures/{id}", h::fixture);
        r.get("/v3/competitions", h::competitions);
        r.get("/v3/competitions/{competitionId}/league-table", h::leagueTable);
        r.get("/v3/quizzes", h::quizzes);
        r.get("/v3/quizzes/{quizId}", h::quiz);
        r.get("/v3/quizzes/{quizId}/questions", h::questions);
        r.post("/v3/quizzes/{quizId}/questions/{questionId}/answers", h::answer);
        r.get("/v3/quizzes/{quizId}/leaderboard", h::leaderboard);
        r.get("/v3/quizzes/{quizId}/leaderboard/me", h::myRank);
        r.get("/v3/countdown-clocks/{id}", h::countdown);
        r.get("/v3/news/{id}", h::news);
        r.get("/v3/locations", h::locations);
        r.post("/v3/device/location", h::setLocation);
        r.get("/v3/defaults", h::defaults);
        r.get("/v3/device", h::device);
    }

    /** "user:ID" for a logged-in caller, else "device:ID" from the X-Ls-DeviceId header (400 if none). */
    private String player(Req req) {
        JsonObject user = V3Auth.optionalUser(store, req);
        if (user != null) {
            return "user:" + Json.integer(user, "id");
        }
        String device = req.header("X-Ls-DeviceId");
        if (device == null || device.isEmpty()) {
            throw ApiError.badRequest("Missing X-Ls-DeviceId header");
        }
        return "device:" + device;
    }

    // ---- events ----

    static JsonObject eventDate(JsonObject d, JsonObject venue) {
        String tz = venue == null ? "Europe/London" : Json.str(venue, "timezone", "Europe/London");
        return Json.obj("id", Json.integer(d, "id"), "startAt", Json.iso(Json.lng(d, "start_at")),
                "endAt", Json.iso(Json.lng(d, "end_at")),
                "doorStartAt", Json.iso(Json.has(d, "door_start_at") ? Json.lng(d, "door_start_at") : Json.lng(d, "start_at")),
                "doorEndAt", Json.iso(Json.has(d, "door_end_at") ? Json.lng(d, "door_end_at") : Json.lng(d, "end_at")),
                "timezone", tz, "ticketStatus", Json.str(d, "ticket_status", "on_sale"),
                "generalTicketUrl", ticketUrl(d, "general"), "premiumTicketUrl", ticketUrl(d, "premium"),
                "suiteTicketUrl", ticketUrl(d, "suite"), "alertTicketUrl", ticketUrl(d, "alert"));
    }

    private static String ticketUrl(JsonObject date, String kind) {
        return "https://tickets.example.com/dates/" + Json.integer(date, "id") + "/" + kind;
    }

    private static JsonArray socialMedia(JsonObject links) {
        JsonArray out = new JsonArray();
        if (links == null) {
            return out;
        }
        int i = 1;
        for (String k : links.keySet()) {
            out.add(Json.obj("id", i++, "title", k.substring(0, 1).toUpperCase(Locale.ROOT) + k.substring(1),
                    "url", links.get(k).getAsString(), "iconUrl", BackendServer.baseUrl() + "/icons/" + k + ".png"));
        }
        return out;
    }

    /** r2.Event, with the caller's own user actions. */
    private JsonObject event(JsonObject e, String player) {
        JsonObject venue = store.find("venues", Json.integer(e, "venue_id"));
        JsonObject category = store.find("categories", Json.integer(e, "category_id"));
        JsonArray dates = new JsonArray();
        for (JsonObject d : Json.objects(e, "dates")) {
            dates.add(eventDate(d, venue));
        }
        JsonArray artists = new JsonArray();
        for (JsonObject a : Json.objects(e, "artists")) {
            JsonObject artist = store.find("artists", Json.integer(a, "id"));
            if (artist != null) {
                artists.add(Json.obj("id", Json.integer(artist, "id"), "title", Json.str(artist, "name"),
                        "description", Json.str(artist, "description", ""), "imageUrl", Json.str(artist, "image_url", ""),
                        "socialMedia", socialMedia(Json.object(artist, "social_links"))));
            }
        }
        JsonArray social = new JsonArray();
        for (JsonObject s : Json.objects(e, "social_media")) {
            social.add(Json.obj("id", Json.integer(s, "id"), "title", Json.str(s, "title"), "url", Json.str(s, "url"),
                    "iconUrl", Json.str(s, "icon_url", "")));
        }
        JsonArray info = new JsonArray();
        for (JsonObject u : Json.objects(e, "useful_info")) {
            info.add(Json.obj("title", Json.str(u, "title"), "subtitle", Json.str(u, "subtitle"), "url", Json.str(u, "url"),
                    "imageUrl", Json.str(u, "image_url"), "iconUrl", Json.str(u, "icon_url")));
        }
        int eventId = Json.integer(e, "id");
        JsonArray actions = new JsonArray();
        for (JsonObject a : store.where("user_actions", a -> Json.integer(a, "event_id") == eventId
                && player != null && player.equals(Json.str(a, "player")))) {
            actions.add(Json.obj("action", Json.str(a, "action")));
        }
        JsonArray venues = new JsonArray();
        if (venue != null) {
            venues.add(Json.obj("name", Json.str(venue, "name"), "city", Json.str(venue, "city")));
        }
        return Json.obj("id", eventId, "title", Json.str(e, "title"),
                "category", category == null ? null : Json.str(category, "title"),
                "description", Json.str(e, "description"), "imageUrl", Json.str(e, "image_url"),
                "shareUrl", Json.str(e, "share_url"), "dates", dates, "venues", venues, "usefulInfo", info,
                "artists", artists, "socialMedia", social, "userActions", actions);
    }

    private String optionalPlayer(Req req) {
        JsonObject user = V3Auth.optionalUser(store, req);
        if (user != null) {
            return "user:" + Json.integer(user, "id");
        }
        String device = req.header("X-Ls-DeviceId");
        return device == null || device.isEmpty() ? null : "device:" + device;
    }

    /**
     * Filters: venue_id, category_id, user_action (events the caller marked so), artist_id, q
     * (text), from/to (dates), date = today | this-week | this-weekend | this-month | upcoming | past.
     * Paged by size (default 20) and page (from 1; 0 counts as 1), soonest first.
     */
    private Res events(Req req) {
        String player = optionalPlayer(req);
        int venueId = req.integer("venue_id", 0);
        int categoryId = req.integer("category_id", 0);
        String action = req.str("user_action", "");
        int artistId = req.integer("artist_id", 0);
        String text = req.str("q", "").toLowerCase(Locale.ROOT);
        long[] window = window(req);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : store.rows("events")) {
            int id = Json.integer(e, "id");
            if (venueId != 0 && Json.integer(e, "venue_id") != venueId) {
                continue;
            }
            if (categoryId != 0 && Json.integer(e, "category_id") != categoryId) {
                continue;
            }
            if (!action.isEmpty() && store.first("user_actions", a -> Json.integer(a, "event_id") == id
                    && action.equals(Json.str(a, "action")) && player != null && player.equals(Json.str(a, "player"))) == null) {
                continue;
            }
            if (artistId != 0 && Json.objects(e, "artists").stream().noneMatch(a -> Json.integer(a, "id") == artistId)) {
                continue;
            }
            if (!text.isEmpty() && !(Json.str(e, "title", "") + " " + Json.str(e, "description", ""))
                    .toLowerCase(Locale.ROOT).contains(text)) {
                continue;
            }
            if (window != null && Json.objects(e, "dates").stream().noneMatch(d ->
                    Json.lng(d, "end_at") >= window[0] && Json.lng(d, "start_at") < window[1])) {
                continue;
            }
            found.add(e);
        }
        found.sort(Comparator.comparingLong(V1Catalog::firstStart));
        return Res.json(page(req, "/v3/events", found, e -> event(e, player)));
    }

    /** [from, to) in epoch ms for the date filters, or null when none is given. */
    private static long[] window(Req req) {
        ZoneId zone = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(zone);
        long from = Long.MIN_VALUE;
        long to = Long.MAX_VALUE;
        boolean any = false;
        String date = req.str("date", "");
        if (!date.isEmpty()) {
            any = true;
            LocalDate start;
            LocalDate end;
            switch (date) {
                case "today":
                    start = today;
                    end = today.plusDays(1);
                    break;
                case "this-week":
                    start = today;
                    end = today.with(TemporalAdjusters.next(DayOfWeek.MONDAY));
                    break;
                case "this-weekend":
                    start = today.getDayOfWeek() == DayOfWeek.SUNDAY ? today : today.with(TemporalAdjusters.nextOrSame(DayOfWeek.SATURDAY));
                    end = today.with(TemporalAdjusters.next(DayOfWeek.MONDAY));
                    break;
                case "this-month":
                    start = today;
                    end = today.with(TemporalAdjusters.firstDayOfNextMonth());
                    break;
                case "upcoming":
                    start = today;
                    end = null;
                    break;
                case "past":
                    start = null;
                    end = today;
                    break;
                default:
                    throw ApiError.badRequest("Unknown date filter " + date);
            }
            from = start == null ? Long.MIN_VALUE : start.atStartOfDay(zone).toInstant().toEpochMilli();
            to = end == null ? Long.MAX_VALUE : end.atStartOfDay(zone).toInstant().toEpochMilli();
        }
        if (req.str("from") != null) {
            any = true;
            from = Math.max(from, Json.parseDate(req.str("from")));
        }
        if (req.str("to") != null) {
            any = true;
            to = Math.min(to, Json.parseDate(req.str("to")));
        }
        return any ? new long[]{from, to} : null;
    }

    /** A page of results: {total, next, previous, nextPage, previousPage, items}. */
    private static <T> JsonObject page(Req req, String path, List<T> all, java.util.function.Function<T, JsonObject> shape) {
        int size = Math.max(1, Math.min(500, req.integer("size", 20)));
        int page = Math.max(1, req.integer("page", 1));
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        JsonArray items = new JsonArray();
        for (T t : all.subList(from, to)) {
            items.add(shape.apply(t));
        }
        boolean hasNext = to < all.size();
        boolean hasPrevious = page > 1;
        return Json.obj("total", all.size(), "next", hasNext ? pageUrl(req, path, page + 1) : null,
                "previous", hasPrevious ? pageUrl(req, path, page - 1) : null,
                "nextPage", hasNext ? page + 1 : null, "previousPage", hasPrevious ? page - 1 : null, "items", items);
    }

    private static String pageUrl(Req req, String path, int page) {
        Map<String, String> q = new LinkedHashMap<>(req.query);
        q.put("page", String.valueOf(page));
        StringBuilder sb = new StringBuilder(BackendServer.baseUrl()).append(path).append('?');
        for (Map.Entry<String, String> e : q.entrySet()) {
            sb.append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).append('&');
        }
        return sb.substring(0, sb.length() - 1);
    }

    private Res event(Req req) {
        String player = optionalPlayer(req);
        return Res.json(event(store.need("events", req.integer("id", 0), "Event"), player));
    }

    /** "X" records action X on the event for the caller, "unX" removes it. */
    private Res userAction(Req req) {
        String player = player(req);
        int eventId = req.integer("eventId", 0);
        store.need("events", eventId, "Event");
        String action = Json.str(req.jsonObject(), "action", "").trim();
        if (action.isEmpty() || action.equals("un")) {
            throw ApiError.badRequest("Missing action");
        }
        boolean undo = action.startsWith("un") && action.length() > 2;
        String name = undo ? action.substring(2) : action;
        JsonObject existing = store.first("user_actions", a -> Json.integer(a, "event_id") == eventId
                && name.equals(Json.str(a, "action")) && player.equals(Json.str(a, "player")));
        if (undo && existing != null) {
            store.remove("user_actions", existing);
        } else if (!undo && existing == null) {
            store.insert("user_actions", Json.obj("event_id", eventId, "action", name, "player", player,
                    "created_at", System.currentTimeMillis()));
        }
        return Res.json(V3Auth.standard(200, "success", undo ? "Removed " + name : "Saved " + name));
    }

    /** The tabs of the events screen (categories) for the venue; venue_id 0 on a tab = every venue. */
    private Res filters(Req req) {
        V3Auth.token(store, req);
        int venueId = req.integer("venue_id", 0);
        int size = Math.max(1, req.integer("size", 50));
        JsonArray items = new JsonArray();
        for (JsonObject c : store.rows("categories")) {
            if (items.size() >= size) {
                break;
            }
            if (venueId != 0 && Json.integer(c, "venue_id") != 0 && Json.integer(c, "venue_id") != venueId) {
                continue;
            }
            items.add(Json.obj("id", Json.integer(c, "id"), "title", Json.str(c, "title"),
                    "resource", Json.str(c, "resource", "events"), "queryFilters", Json.array(c, "query_filters").deepCopy()));
        }
        return Res.json(Json.obj("items", items));
    }

    private Res widgets(Req req) {
        V3Auth.token(store, req);
        int venueId = req.integer("venue_id", 0);
        store.need("venues", venueId, "Venue");
        int eventId = req.integer("eventId", 0);
        String tier = req.str("seat_tier_id");
        JsonArray out = new JsonArray();
        for (JsonObject w : store.rows("widgets")) {
            if (Json.integer(w, "venue_id") != venueId) {
                continue;
            }
            if (Json.integer(w, "event_id") != 0 && Json.integer(w, "event_id") != eventId) {
                continue;
            }
            JsonArray tiers = Json.array(w, "seat_tier_ids");
            if (tiers.size() > 0 && (tier == null || !tiers.contains(new com.google.gson.JsonPrimitive(Integer.parseInt(tier))))) {
                continue;
            }
            out.add(Json.obj("title", Json.str(w, "title"), "resources", Json.array(w, "resources").deepCopy(),
                    "widgetStyle", Json.object(w, "style") == null ? null : Json.object(w, "style").deepCopy()));
        }
        return Res.json(out);
    }

    // ---- fixtures and tables ----

    private JsonObject team(int id) {
        JsonObject t = store.find("teams", id);
        return t == null ? null : Json.obj("id", id, "name", Json.str(t, "name"), "shortName", Json.str(t, "short_name"),
                "lightCrestUrl", Json.str(t, "light_crest_url"), "darkCrestUrl", Json.str(t, "dark_crest_url"));
    }

    /** r2.Fixture; scores stay empty until the match has a result. */
    private JsonObject fixture(JsonObject f) {
        JsonObject competition = store.find("competitions", Json.integer(f, "competition_id"));
        JsonObject venue = store.find("sport_venues", Json.integer(f, "sport_venue_id"));
        boolean played = Json.has(f, "home_goals");
        boolean future = Json.lng(f, "start_at") > System.currentTimeMillis();
        return Json.obj("id", Json.integer(f, "id"), "startAt", Json.iso(Json.lng(f, "start_at")),
                "home", team(Json.integer(f, "home_team_id")), "away", team(Json.integer(f, "away_team_id")),
                "homeScore", Json.obj("goals", played ? Json.integer(f, "home_goals") : null,
                        "penalties", Json.has(f, "home_penalties") ? Json.integer(f, "home_penalties") : null),
                "awayScore", Json.obj("goals", played ? Json.integer(f, "away_goals") : null,
                        "penalties", Json.has(f, "away_penalties") ? Json.integer(f, "away_penalties") : null),
                "competition", competition == null ? null : Json.obj("id", Json.integer(competition, "id"), "name", Json.str(competition, "name")),
                "sportVenue", venue == null ? null : Json.obj("id", Json.integer(venue, "id"), "name", Json.str(venue, "name")),
                "isFullTime", Json.bool(f, "full_time"),
                "url", Json.obj("isEnabled", Json.has(f, "url"), "url", Json.str(f, "url")),
                "ticketUrl", Json.obj("isEnabled", future && Json.has(f, "ticket_url"), "url", Json.str(f, "ticket_url")));
    }

    /**
     * Filters: category_id, competition_id, team_id, status = upcoming | results; soonest first.
     * Without size/page every match comes back on one page.
     */
    private Res fixtures(Req req) {
        V3Auth.token(store, req);
        int categoryId = req.integer("category_id", 0);
        int competitionId = req.integer("competition_id", 0);
        int teamId = req.integer("team_id", 0);
        String status = req.str("status", "");
        List<JsonObject> found = store.where("fixtures", f ->
                (categoryId == 0 || Json.integer(f, "category_id") == categoryId)
                        && (competitionId == 0 || Json.integer(f, "competition_id") == competitionId)
                        && (teamId == 0 || Json.integer(f, "home_team_id") == teamId || Json.integer(f, "away_team_id") == teamId)
                        && (status.isEmpty() || (status.equals("results") == Json.bool(f, "full_time"))));
        found.sort(Comparator.comparingLong(f -> Json.lng(f, "start_at")));
        if (req.str("size") == null && req.str("page") == null) {
            req.query.put("size", String.valueOf(Math.max(1, found.size())));
        }
        JsonObject page = page(req, "/v3/fixtures", found, this::fixture);
        return Res.json(Json.obj("nextPage", page.get("nextPage"), "items", page.get("items")));
    }

    private Res fixture(Req req) {
        V3Auth.token(store, req);
        return Res.json(fixture(store.need("fixtures", req.integer("id", 0), "Fixture")));
    }

    private Res competitions(Req req) {
        V3Auth.token(store, req);
        List<JsonObject> all = store.rows("competitions");
        req.query.putIfAbsent("size", String.valueOf(Math.max(1, all.size())));
        JsonObject page = page(req, "/v3/competitions", all, c -> Json.obj("id", Json.integer(c, "id"), "name", Json.str(c, "name")));
        // CompetitionResponse declares these as non-null: "" and 0 stand for "no such page".
        for (String k : new String[]{"next", "previous"}) {
            if (!Json.has(page, k)) {
                page.addProperty(k, "");
            }
        }
        for (String k : new String[]{"nextPage", "previousPage"}) {
            if (!Json.has(page, k)) {
                page.addProperty(k, 0);
            }
        }
        return Res.json(page);
    }

    /** Standings from the competition's full-time results: 3 points a win, 1 a draw; then goal difference, goals scored, name. */
    private Res leagueTable(Req req) {
        V3Auth.token(store, req);
        int competitionId = req.integer("competitionId", 0);
        JsonObject competition = store.need("competitions", competitionId, "Competition");
        Map<Integer, int[]> rows = new LinkedHashMap<>(); // played, won, drawn, lost, for, against
        for (com.google.gson.JsonElement t : Json.array(competition, "team_ids")) {
            rows.put(t.getAsInt(), new int[6]);
        }
        for (JsonObject f : store.where("fixtures", f -> Json.integer(f, "competition_id") == competitionId && Json.bool(f, "full_time"))) {
            int home = Json.integer(f, "home_team_id");
            int away = Json.integer(f, "away_team_id");
            int hg = Json.integer(f, "home_goals");
            int ag = Json.integer(f, "away_goals");
            int[] h = rows.computeIfAbsent(home, k -> new int[6]);
            int[] a = rows.computeIfAbsent(away, k -> new int[6]);
            h[0]++;
            a[0]++;
            h[4] += hg;
            h[5] += ag;
            a[4] += ag;
            a[5] += hg;
            if (hg > ag) {
                h[1]++;
                a[3]++;
            } else if (hg < ag) {
                a[1]++;
                h[3]++;
            } else {
                h[2]++;
                a[2]++;
            }
        }
        List<Map.Entry<Integer, int[]>> table = new ArrayList<>(rows.entrySet());
        table.sort(Comparator.<Map.Entry<Integer, int[]>>comparingInt(e -> -(e.getValue()[1] * 3 + e.getValue()[2]))
                .thenComparingInt(e -> -(e.getValue()[4] - e.getValue()[5]))
                .thenComparingInt(e -> -e.getValue()[4])
                .thenComparing(e -> Json.str(store.find("teams", e.getKey()), "name", "")));
        JsonArray items = new JsonArray();
        for (Map.Entry<Integer, int[]> e : table) {
            int[] v = e.getValue();
            items.add(Json.obj("team", team(e.getKey()), "played", v[0], "won", v[1], "drawn", v[2], "lost", v[3],
                    "goalDifference", v[4] - v[5], "points", v[1] * 3 + v[2]));
        }
        return Res.json(Json.obj("items", items));
    }

    // ---- quizzes ----

    private static List<JsonObject> answersOf(JsonObject quiz, String player) {
        for (JsonObject r : Json.objects(quiz, "results")) {
            if (player.equals(Json.str(r, "player"))) {
                return Json.objects(r, "answers");
            }
        }
        return Collections.emptyList();
    }

    private static String quizStatus(JsonObject q) {
        long now = System.currentTimeMillis();
        if (now < Json.lng(q, "open_at")) {
            return "upcoming";
        }
        if (now < Json.lng(q, "active_at")) {
            return "open";
        }
        if (now < Json.lng(q, "inactive_at")) {
            return "active";
        }
        return now < Json.lng(q, "close_at") ? "inactive" : "closed";
    }

    /** r2.Quiz, with the caller's progress. */
    private JsonObject quiz(JsonObject q, String player) {
        int answered = player == null ? 0 : answersOf(q, player).size();
        int total = Json.array(q, "questions").size();
        String progress = answered == 0 ? "unattempted" : answered >= total ? "completed" : "attempted";
        return Json.obj("id", Json.integer(q, "id"), "title", Json.str(q, "title"), "description", Json.str(q, "description"),
                "termsUrl", Json.str(q, "terms_url"), "helpUrl", Json.str(q, "help_url"), "prizeUrl", Json.str(q, "prize_url"),
                "openAt", Json.iso(Json.lng(q, "open_at")), "activeAt", Json.iso(Json.lng(q, "active_at")),
                "inactiveAt", Json.iso(Json.lng(q, "inactive_at")), "closeAt", Json.iso(Json.lng(q, "close_at")),
                "questionDuration", Json.integer(q, "question_duration"), "randomSort", Json.bool(q, "random_sort"),
                "quizBanner", Json.obj("imageUrl", Json.str(q, "banner_image_url")), "deviceStatus", progress,
                "status", quizStatus(q));
    }

    private Res quizzes(Req req) {
        String player = optionalPlayer(req);
        List<JsonObject> all = store.rows("quizzes");
        return Res.json(Json.obj("total", all.size(), "items", Json.map(all, q -> quiz(q, player))));
    }

    private Res quiz(Req req) {
        String player = optionalPlayer(req);
        return Res.json(quiz(store.need("quizzes", req.integer("quizId", 0), "Quiz"), player));
    }

    /** The questions; an answered one shows the caller's answer and which answer was right. */
    private Res questions(Req req) {
        String player = optionalPlayer(req);
        JsonObject q = store.need("quizzes", req.integer("quizId", 0), "Quiz");
        List<JsonObject> mine = player == null ? Collections.emptyList() : answersOf(q, player);
        List<JsonObject> questions = Json.objects(q, "questions");
        if (Json.bool(q, "random_sort")) {
            Collections.shuffle(questions, new Random(Json.integer(q, "id") * 31L + (player == null ? 0 : player.hashCode())));
        }
        JsonArray items = new JsonArray();
        for (JsonObject question : questions) {
            int qid = Json.integer(question, "id");
            JsonObject given = mine.stream().filter(a -> Json.integer(a, "question_id") == qid).findFirst().orElse(null);
            JsonArray answers = new JsonArray();
            for (JsonObject a : Json.objects(question, "answers")) {
                answers.add(Json.obj("id", Json.integer(a, "id"), "body", Json.str(a, "body"),
                        "correct", given == null ? null : Json.bool(a, "correct")));
            }
            items.add(Json.obj("id", qid, "body", Json.str(question, "body"), "answers", answers,
                    "deviceAnswer", given == null ? null : Json.integer(given, "answer_id")));
        }
        return Res.json(Json.obj("items", items));
    }

    /**
     * Scores one answer while the quiz is active: right and within questionDuration seconds of
     * shownAt counts as correct. One answer per question and player.
     */
    private Res answer(Req req) {
        String player = player(req);
        JsonObject q = store.need("quizzes", req.integer("quizId", 0), "Quiz");
        int qid = req.integer("questionId", 0);
        JsonObject question = Json.objects(q, "questions").stream().filter(o -> Json.integer(o, "id") == qid)
                .findFirst().orElseThrow(() -> ApiError.notFound("Question", qid));
        JsonObject body = req.jsonObject();
        int answerId = Json.integer(body, "answerId");
        // 0 is what the app sends when the question's time ran out: no answer, never right.
        JsonObject answer = answerId == 0 ? null : Json.objects(question, "answers").stream()
                .filter(a -> Json.integer(a, "id") == answerId)
                .findFirst().orElseThrow(() -> ApiError.badRequest("Answer " + answerId + " is not part of question " + qid));
        if (!quizStatus(q).equals("active")) {
            throw ApiError.conflict("The quiz is not running");
        }
        if (!Json.has(body, "shownAt") || !Json.has(body, "answeredAt")) {
            throw ApiError.badRequest("shownAt and answeredAt are required");
        }
        long millis = Json.parseDate(Json.str(body, "answeredAt")) - Json.parseDate(Json.str(body, "shownAt"));
        if (millis < 0) {
            throw ApiError.badRequest("answeredAt is before shownAt");
        }
        JsonObject result = Json.objects(q, "results").stream().filter(r -> player.equals(Json.str(r, "player")))
                .findFirst().orElse(null);
        if (result == null) {
            result = Json.obj("player", player, "answers", new JsonArray());
            JsonArray results = Json.array(q, "results");
            results.add(result);
            q.add("results", results);
        }
        if (Json.objects(result, "answers").stream().anyMatch(a -> Json.integer(a, "question_id") == qid)) {
            throw ApiError.conflict("This question was already answered");
        }
        boolean inTime = millis <= Json.integer(q, "question_duration") * 1000L;
        result.getAsJsonArray("answers").add(Json.obj("question_id", qid, "answer_id", answerId, "millis", millis,
                "in_time", inTime));
        boolean correct = inTime && answer != null && Json.bool(answer, "correct");
        return Res.json(201, Json.obj("code", 201, "type", correct ? "correct" : "incorrect",
                "message", correct ? "Correct!" : inTime && answer != null ? "Wrong answer" : "Too late"));
    }

    private static boolean scored(JsonObject quiz, JsonObject given) {
        if (Json.has(given, "in_time") && !Json.bool(given, "in_time")) {
            return false;
        }
        for (JsonObject question : Json.objects(quiz, "questions")) {
            if (Json.integer(question, "id") == Json.integer(given, "question_id")) {
                for (JsonObject a : Json.objects(question, "answers")) {
                    if (Json.integer(a, "id") == Json.integer(given, "answer_id")) {
                        return Json.bool(a, "correct");
                    }
                }
            }
        }
        return false;
    }

    /** Players ranked by right answers, then by less total time. */
    private List<JsonObject> ranking(JsonObject quiz) {
        List<JsonObject> rows = new ArrayList<>();
        int total = Json.array(quiz, "questions").size();
        for (JsonObject r : Json.objects(quiz, "results")) {
            List<JsonObject> answers = Json.objects(r, "answers");
            if (answers.isEmpty()) {
                continue;
            }
            long time = 0;
            int right = 0;
            for (JsonObject a : answers) {
                time += Json.lng(a, "millis");
                right += scored(quiz, a) ? 1 : 0;
            }
            rows.add(Json.obj("player", Json.str(r, "player"), "correct", right, "millis", time, "total", total));
        }
        rows.sort(Comparator.comparingInt((JsonObject o) -> -Json.integer(o, "correct"))
                .thenComparingLong(o -> Json.lng(o, "millis")));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("rank", i + 1);
        }
        return rows;
    }

    private JsonObject leaderboardRow(JsonObject row) {
        String player = Json.str(row, "player");
        JsonObject info;
        if (player.startsWith("user:")) {
            JsonObject u = store.userById(Integer.parseInt(player.substring(5)));
            info = Json.obj("firstName", Json.str(u, "first_name"), "lastName", Json.str(u, "last_name"));
        } else {
            info = Json.obj("firstName", "Guest", "lastName", "");
        }
        long millis = Json.lng(row, "millis");
        String time = String.format(Locale.ROOT, "%02d:%02d.%d", millis / 60000, (millis / 1000) % 60, (millis / 100) % 10);
        return Json.obj("rank", Json.integer(row, "rank"), "user", info, "time", time,
                "correctAnswersCount", Json.integer(row, "correct"), "totalQuestionsCount", Json.integer(row, "total"));
    }

    private Res leaderboard(Req req) {
        V3Auth.token(store, req);
        JsonObject q = store.need("quizzes", req.integer("quizId", 0), "Quiz");
        return Res.json(Json.obj("items", Json.map(ranking(q), this::leaderboardRow)));
    }

    private Res myRank(Req req) {
        String player = player(req);
        JsonObject q = store.need("quizzes", req.integer("quizId", 0), "Quiz");
        for (JsonObject row : ranking(q)) {
            if (player.equals(Json.str(row, "player"))) {
                return Res.json(leaderboardRow(row));
            }
        }
        throw ApiError.notFound("Leaderboard place in quiz", Json.integer(q, "id"));
    }

    // ---- other ----

    private Res countdown(Req req) {
        V3Auth.token(store, req);
        JsonObject c = store.need("countdown_clocks", req.integer("id", 0), "Countdown clock");
        List<JsonObject> images = Json.objects(c, "images");
        images.sort(Comparator.comparingInt(i -> Json.integer(i, "sort_id")));
        JsonObject f = store.find("fixtures", Json.integer(c, "fixture_id"));
        return Res.json(Json.obj("id", Json.integer(c, "id"), "title", Json.str(c, "title"),
                "images", Json.map(images, i -> Json.obj("id", Json.integer(i, "id"), "url", Json.str(i, "url"),
                        "sortId", Json.integer(i, "sort_id"))),
                "fixture", f == null ? null : fixture(f)));
    }

    private Res news(Req req) {
        V3Auth.token(store, req);
        JsonObject n = store.need("news", req.integer("id", 0), "News item");
        return Res.json(Json.obj("title", Json.str(n, "title"), "headline", Json.str(n, "headline", ""),
                "url", Json.str(n, "url"), "imageUrl", Json.str(n, "image_url"),
                "publishedAt", Json.iso(Json.lng(n, "published_at"))));
    }

    private Res locations(Req req) {
        V3Auth.token(store, req);
        int venueId = req.integer("venue_id", 0);
        return Res.json(Json.obj("items", Json.map(store.where("locations", l -> Json.integer(l, "venue_id") == venueId),
                l -> Json.obj("id", Json.integer(l, "id"), "name", Json.str(l, "name"),
                        "latitude", l.get("lat"), "longitude", l.get("lon")))));
    }

    /** Stores where the device is: a known location, or plain coordinates. */
    private Res setLocation(Req req) {
        V3Auth.token(store, req);
        String deviceId = req.header("X-Ls-DeviceId");
        if (deviceId == null || deviceId.isEmpty()) {
            throw ApiError.badRequest("Missing X-Ls-DeviceId header");
        }
        JsonObject d = store.device(deviceId);
        JsonObject body = req.jsonObject();
        if (Json.has(body, "locationId")) {
            JsonObject l = store.need("locations", Json.integer(body, "locationId"), "Location");
            d.addProperty("location_id", Json.integer(l, "id"));
            d.add("lat", l.get("lat"));
            d.add("lon", l.get("lon"));
        } else if (Json.has(body, "latitude") && Json.has(body, "longitude")) {
            d.remove("location_id");
            d.add("lat", body.get("latitude"));
            d.add("lon", body.get("longitude"));
        } else {
            throw ApiError.badRequest("Send a locationId or latitude and longitude");
        }
        return Res.json(V3Auth.standard(200, "success", "Location saved"));
    }

    private Res defaults(Req req) {
        V3Auth.token(store, req);
        JsonObject app = Json.object(store.settings(), "app");
        JsonObject venue = store.need("venues", Json.integer(store.settings(), "default_venue_id"), "Venue");
        return Res.json(Json.obj("id", Json.integer(app, "id"), "code", Json.str(app, "code"),
                "timezone", Json.str(app, "timezone"), "deeplinkNamespace", Json.str(app, "deeplink_namespace"),
                "defaultVenue", V1Catalog.venueV3(venue)));
    }

    /** This device (X-Ls-DeviceId) with its push tokens. */
    private Res device(Req req) {
        V3Auth.token(store, req);
        String deviceId = req.header("X-Ls-DeviceId");
        if (deviceId == null || deviceId.isEmpty()) {
            throw ApiError.badRequest("Missing X-Ls-DeviceId header");
        }
        JsonObject d = store.device(deviceId);
        return Res.json(Json.obj("id", Json.integer(d, "id"), "token", Json.str(d, "token", deviceId),
                "type", Json.str(d, "type", "ANDROID"), "status", Json.str(d, "status", "active"),
                "deviceTokens", Json.array(d, "tokens").deepCopy()));
    }
}
