// Stand-in for the ticketing servers, for tests and the start command: the ticket marketplace
// (Login, Members, Transfers, OfferListings, Trades, SiteSkins, EventConfigs, Countries and States
// services on the veritex host, ForgotPassword on the flash_seats host, the phone code on the telesign host).
package ticketserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every call carries the app's Basic auth user (an API client's id and secret); calls of a signed-in
 * member add the MemberId, MobileId and Token headers that Login.svc handed out. An account is tied
 * to one device through its mobile id: signing in on another device is refused with ErrorCode -177
 * unless ForceCreateMobileIdentificationNumber moves it (new mobile id), after which the old
 * device's calls get HTTP 401. Tickets are 0 Available, 1 Received, 2 Listed, 3 Forwarded (the SDK's
 * TicketState). Listings (codes as the sell screen sends them): SplitFormat 4 any quantity, 1 all
 * together, 2 even quantities; OfferExpiryFormat 1 a day from now, 4 a week from now, 5 a day before
 * the event, 6 an hour before, 8 at the start, 9 an hour after. Fees are the seed's rates of the
 * price, with tax on the fee.
 */
final class Marketplace {
    private static final long HOUR = 3600_000L;
    private static final long DAY = 24 * HOUR;
    private static final int AVAILABLE = 0;
    private static final int RECEIVED = 1;
    private static final int LISTED = 2;
    private static final int FORWARDED = 3;
    private static final int SPLIT_ANY = 4;
    private static final int SPLIT_ALL = 1;
    private static final int SPLIT_EVEN = 2;

    private final Store store;

    private Marketplace(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store) {
        Marketplace h = new Marketplace(store);
        String v = "/veritex/";
        r.post(v + "Login.svc", h::login);
        r.post(v + "Login.svc/Create", h::create);
        r.post(v + "Members.svc/GroupedTickets", h::groupedTickets);
        r.post(v + "Members.svc/OfferListings", h::memberListings);
        r.post(v + "Members.svc/PaymentSettlementMethods", h::settlementMethods);
        r.post(v + "Members.svc/CreditCards", h::addCreditCard);
        r.post(v + "Members.svc/Delete", h::logout);
        r.get(v + "Transfers.svc", h::transfers);
        r.post(v + "Transfers.svc", h::transfer);
        r.post(v + "Transfers.svc/{id}/RecallTransfer", h::recall);
        r.get(v + "Trades.svc/SellerFeeCalculations", h::sellerFees);
        r.get(v + "Trades.svc/BuyerFeeCalculations", h::buyerFees);
        r.post(v + "Trades.svc", h::buy);
        r.post(v + "OfferListings.svc/CreateOfferListing", h::createListing);
        r.post(v + "OfferListings.svc/UpdateOfferListing", h::updateListing);
        r.get(v + "SiteSkins.svc/{ss}/EventConfigs", h::eventConfigs);
        r.get(v + "EventConfigs.svc/OfferListings", h::listing);
        r.get(v + "EventConfigs.svc/{eventId}/OfferListings", h::eventListings);
        r.get(v + "EventConfigs.svc/{eventId}/venueseatingmaps", h::seatingMap);
        r.get(v + "Countries.svc", req -> h.places(req, "Countries", "countries"));
        r.get(v + "States.svc", req -> h.places(req, "States", "states"));
        r.post("/flash_seats/ForgotPassword.aspx", h::forgotPassword);
        r.post("/telesign/v1/verify/{method}", h::sendPhoneCode);
    }

    private static JsonObject ok(Object... kv) {
        JsonObject o = J.obj(kv);
        o.addProperty("ErrorCode", 0);
        o.add("ErrorMessages", new JsonArray());
        o.addProperty("StatusCode", "200");
        return o;
    }

    // ---- authentication ----

    /** The Basic auth user must be a registered API client. */
    private void apiUser(Req req) {
        String auth = req.header("Authorization");
        if (auth != null && auth.startsWith("Basic ")) {
            String[] pair = new String(Base64.getMimeDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            if (pair.length == 2 && store.first("clients", c -> pair[0].equals(J.str(c, "client_id"))
                    && pair[1].equals(J.str(c, "client_secret"))) != null) {
                return;
            }
        }
        throw Fail.fsUnauthorized("The app is not allowed to use the marketplace");
    }

    private void siteSkin(String ss) {
        if (ss != null && Long.parseLong(ss.trim()) != J.lng(store.settings(), "site_skin_id")) {
            throw Fail.fs(404, "Unknown site skin " + ss);
        }
    }

    /** The signed-in member of MemberId/MobileId/Token, who must be on their current device and session. */
    private JsonObject member(Req req) {
        apiUser(req);
        JsonObject m = store.byId("members", parse(req.header("MemberId")));
        if (m == null) {
            throw Fail.fsUnauthorized("Please sign in");
        }
        if (!String.valueOf(req.header("MobileId")).equals(J.str(m, "mobile_id"))) {
            throw Fail.fsUnauthorized("Your account is now used on another device");
        }
        if (!J.has(m, "token") || !J.str(m, "token").equals(req.header("Token"))) {
            throw Fail.fsUnauthorized("Your session has ended, please sign in again");
        }
        siteSkin(req.str("ss"));
        return m;
    }

    /** A member call whose body (or "mi"/"mid" query) names the member must name the signed-in one. */
    private static void same(JsonObject member, long named) {
        if (named != 0 && named != J.lng(member, "id")) {
            throw Fail.fs(403, "You can only act for your own account");
        }
    }

    private static long parse(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject userModel(JsonObject m) {
        JsonObject model = J.obj("MemberId", J.lng(m, "id"), "MobileId", J.str(m, "mobile_id"), "Token", J.str(m, "token"),
                "EmailAddress", J.str(m, "email"), "IsPhoneVerified", J.bool(m, "phone_verified"));
        return ok("Model", model);
    }

    /** POST Login.svc/: email and password; ties the account to this device. */
    private Res login(Req req) {
        apiUser(req);
        JsonObject body = req.json();
        siteSkin(J.str(body, "SiteSkinId"));
        String email = String.valueOf(J.str(body, "EmailAddress"));
        JsonObject m = store.first("members", o -> email.equalsIgnoreCase(J.str(o, "email")));
        if (m == null || !J.str(m, "password").equals(J.str(body, "Password"))) {
            throw Fail.fs(-100, "The email address or password is incorrect.");
        }
        String device = J.str(body, "DeviceIdentifier");
        boolean force = J.bool(body, "ForceCreateMobileIdentificationNumber");
        boolean otherDevice = J.has(m, "device") && !J.str(m, "device").equals(device);
        if (otherDevice && !force) {
            throw Fail.fs(-177, "Your account is linked to another device. Move it to this device?");
        }
        if (otherDevice || !J.has(m, "mobile_id")) {
            m.addProperty("mobile_id", UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase());
        }
        m.addProperty("device", device);
        m.addProperty("token", UUID.randomUUID().toString());
        return Res.json(userModel(m));
    }

    /** POST Login.svc/Create: a new account, signed in. */
    private Res create(Req req) {
        apiUser(req);
        JsonObject b = req.json();
        siteSkin(J.str(b, "SiteSkinId"));
        String email = J.str(b, "EmailAddress");
        String password = J.str(b, "Password");
        if (email == null || !AxsAccounts.EMAIL.matcher(email).matches()) {
            throw Fail.fs(-110, "Please enter a valid email address.");
        }
        if (password == null || password.length() < 8 || !password.matches(".*\\d.*")) {
            throw Fail.fs(-111, "The password needs at least 8 characters and a digit.");
        }
        if (!password.equals(J.str(b, "ConfirmPassword"))) {
            throw Fail.fs(-112, "The passwords do not match.");
        }
        if (J.str(b, "FirstName") == null || J.str(b, "LastName") == null) {
            throw Fail.fs(-113, "Please enter your first and last name.");
        }
        if (!J.bool(b, "IsTermsAndConditionsAccepted") || !J.bool(b, "IsPrivacyPolicyAccepted")) {
            throw Fail.fs(-114, "Please accept the terms and the privacy policy.");
        }
        if (store.first("members", o -> email.equalsIgnoreCase(J.str(o, "email"))) != null) {
            throw Fail.fs(-115, "An account with this email address already exists.");
        }
        JsonObject m = store.insert("members", J.obj("id", store.newId(), "email", email, "password", password,
                "first_name", J.str(b, "FirstName"), "last_name", J.str(b, "LastName"), "phone", J.str(b, "HomePhone"),
                "phone_verified", false, "mobile_id", UUID.randomUUID().toString().replace("-", "").substring(0, 16).toUpperCase(),
                "token", UUID.randomUUID().toString()));
        return Res.json(userModel(m));
    }

    /** POST Members.svc/Delete: signs the member out (the session token stops working). */
    private Res logout(Req req) {
        JsonObject m = member(req);
        same(m, J.lng(req.json(), "MemberId"));
        m.remove("token");
        return Res.json(ok());
    }

    /** POST telesign v1/verify/sms or call: sends verify_code to phone_number; the phone's last code is kept. */
    private Res sendPhoneCode(Req req) {
        String phone = req.need("phone_number").trim();
        String code = req.need("verify_code");
        if (!req.str("method").matches("sms|call") || !phone.matches("\\+?[\\d ()-]{5,20}") || !code.matches("\\d{4,8}")) {
            throw Fail.axs(400, "invalid_request", "A phone number and a code of digits, by sms or call");
        }
        JsonObject last = store.first("phone_codes", o -> phone.equals(J.str(o, "phone_number")));
        if (last != null) {
            store.remove("phone_codes", last);
        }
        // The code is only kept in the phone_codes table and no SMS or call is placed, unlike
        // TeleSign's verify service, which delivers the code to the phone.
        store.insert("phone_codes", J.obj("phone_number", phone, "method", req.str("method"), "verify_code", code));
        return Res.json(J.obj("reference_id", UUID.randomUUID().toString(), "status", "sent"));
    }

    /** POST flash_seats ForgotPassword.aspx (the site's form): mails a reset link to a known member. */
    private Res forgotPassword(Req req) {
        if (!"ctl00$ctl02$btnSubmit".equals(req.form.get("__EVENTTARGET"))) {
            throw Fail.axs(400, "invalid_request", "Unknown form action");
        }
        String email = req.form.get("ctl00$ctl02$txEmailAddr");
        if (email == null || !AxsAccounts.EMAIL.matcher(email).matches()) {
            throw Fail.axs(400, "invalid_request", "Please enter a valid email address");
        }
        JsonObject m = store.first("members", o -> email.equalsIgnoreCase(J.str(o, "email")));
        if (m != null) {
            // The reset link is only written as a row in the mails table and no email leaves the
            // stub, unlike the real site, which mails the link to the member.
            store.insert("mails", J.obj("to", J.str(m, "email"), "kind", "password_reset", "token", UUID.randomUUID().toString()));
        }
        // The same answer whether or not the address has an account.
        return Res.json(J.obj("success", true, "message", "If the address has an account, a reset link is on its way."));
    }

    // ---- views ----

    private JsonObject event(long id) {
        JsonObject e = store.byId("fs_events", id);
        if (e == null) {
            throw Fail.fs(404, "Unknown event " + id);
        }
        return e;
    }

    private static JsonObject eventView(JsonObject e) {
        return J.obj("EventId", J.lng(e, "id"), "Name", J.str(e, "name"), "VenueName", J.str(e, "venue"),
                "LocalStartDateTime", J.fsDate(J.lng(e, "starts_at")), "TimeZoneAbbr", J.str(e, "tz"),
                "EventCategories", J.str(e, "categories"));
    }

    private static JsonObject ticketView(JsonObject t, int state) {
        return J.obj("TicketId", J.lng(t, "id"), "TicketState", state, "ListingId", J.lng(t, "listing"),
                "Section", J.str(t, "section"), "Row", J.str(t, "row"), "Seat", J.str(t, "seat"),
                "ExternalSeatInfo", J.str(t, "gate_info"), "CanSell", J.bool(t, "can_sell"), "CanTransfer", J.bool(t, "can_transfer"));
    }

    /** {Event, Tickets} groups, one per event, in event order. */
    private JsonArray grouped(Map<Long, JsonArray> ticketsByEvent) {
        JsonArray out = new JsonArray();
        List<Long> events = new ArrayList<>(ticketsByEvent.keySet());
        events.sort(Comparator.comparingLong(id -> J.lng(event(id), "starts_at")));
        for (long id : events) {
            out.add(J.obj("Event", eventView(event(id)), "Tickets", ticketsByEvent.get(id)));
        }
        return out;
    }

    private JsonObject listingView(JsonObject l) {
        JsonArray tickets = new JsonArray();
        String section = null;
        String row = null;
        for (long id : J.longs(l, "ticket_ids")) {
            JsonObject t = store.byId("fs_tickets", id);
            tickets.add(ticketView(t, LISTED));
            section = J.str(t, "section");
            row = J.str(t, "row");
        }
        int n = tickets.size();
        return J.obj("OfferListingId", J.lng(l, "id"), "MemberId", J.lng(l, "member"), "SiteSkinId", J.lng(store.settings(), "site_skin_id"),
                "AskPrice", J.money(l, "price"), "Event", eventView(event(J.lng(l, "event"))), "Tickets", tickets,
                "QuantityAvailable", n, "PurchasableQuantityList", purchasable((int) J.lng(l, "split"), n),
                "SectionName", section, "RowName", row, "SellerNotes", J.str(l, "notes"), "SplitFormat", J.lng(l, "split"),
                "ExpireFormat", J.lng(l, "expire_format"), "ExpireDateTime", J.fsDate(J.lng(l, "expires_at")),
                "CreateDateTime", J.fsDate(J.lng(l, "created_at")));
    }

    /** The quantities a buyer may take from n tickets under a split format. */
    private static List<Integer> purchasable(int split, int n) {
        List<Integer> q = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            if (split == SPLIT_ANY || (split == SPLIT_ALL && i == n) || (split == SPLIT_EVEN && i % 2 == 0)) {
                q.add(i);
            }
        }
        return q;
    }

    private boolean active(JsonObject l) {
        return "active".equals(J.str(l, "status")) && J.lng(l, "expires_at") > System.currentTimeMillis();
    }

    // ---- my tickets and transfers ----

    /** POST Members.svc/GroupedTickets: the member's own tickets (available and listed), by event. */
    private Res groupedTickets(Req req) {
        JsonObject m = member(req);
        same(m, J.lng(req.json(), "MemberId"));
        Map<Long, JsonArray> byEvent = new LinkedHashMap<>();
        for (JsonObject t : store.all("fs_tickets", t -> J.lng(t, "owner") == J.lng(m, "id"))) {
            int state = (int) J.lng(t, "state");
            if (state == AVAILABLE || state == LISTED) {
                byEvent.computeIfAbsent(J.lng(t, "event"), k -> new JsonArray()).add(ticketView(t, state));
            }
        }
        return Res.json(J.obj("ErrorCode", 0, "ErrorMessages", new JsonArray(), "StatusCode", 200,
                "GroupedTickets", grouped(byEvent)));
    }

    /** POST Members.svc/OfferListings: the member's active listings. */
    private Res memberListings(Req req) {
        JsonObject m = member(req);
        same(m, J.lng(req.json(), "MemberId"));
        JsonArray out = new JsonArray();
        for (JsonObject l : store.all("listings", l -> J.lng(l, "member") == J.lng(m, "id") && active(l))) {
            out.add(listingView(l));
        }
        return Res.json(ok("OfferListings", out));
    }

    /** GET Transfers.svc/?mi&tas: pending transfers the member sent (tas 3) or was sent (tas 1). */
    private Res transfers(Req req) {
        JsonObject m = member(req);
        same(m, req.number("mi"));
        long tas = req.number("tas");
        if (tas != FORWARDED && tas != RECEIVED) {
            throw Fail.fs(400, "tas must be 1 (received) or 3 (forwarded)");
        }
        Map<Long, JsonArray> byEvent = new LinkedHashMap<>();
        for (JsonObject tr : store.all("transfers", tr -> "pending".equals(J.str(tr, "status")))) {
            boolean mine = tas == FORWARDED ? J.lng(tr, "member") == J.lng(m, "id")
                    : J.str(tr, "to_email").equalsIgnoreCase(J.str(m, "email"));
            if (!mine) {
                continue;
            }
            List<Long> ticketIds = J.longs(tr, "ticket_ids");
            List<Long> actions = J.longs(tr, "actions");
            for (int i = 0; i < ticketIds.size(); i++) {
                if (!outstanding(ticketIds.get(i))) {
                    continue;
                }
                JsonObject t = store.byId("fs_tickets", ticketIds.get(i));
                JsonObject v = ticketView(t, (int) tas);
                v.addProperty("TransferActionId", actions.get(i));
                v.addProperty("TransferDate", J.fsDate(J.lng(tr, "created_at")));
                v.addProperty("ToEmailAddress", J.str(tr, "to_email"));
                v.addProperty("ToFirstName", J.str(tr, "to_first"));
                v.addProperty("ToLastName", J.str(tr, "to_last"));
                v.addProperty("ToMessage", J.str(tr, "message"));
                if (tas == RECEIVED) {
                    v.addProperty("CanSell", false);
                    v.addProperty("CanTransfer", false);
                }
                byEvent.computeIfAbsent(J.lng(t, "event"), k -> new JsonArray()).add(v);
            }
        }
        return Res.json(ok("Transfers", grouped(byEvent)));
    }

    /** The member's own tickets by id, available (or, for "fees", listed too) and for an event still ahead. */
    private List<JsonObject> ownTickets(JsonObject m, List<Long> ids, String action) {
        if (ids.isEmpty()) {
            throw Fail.fs(400, "Please choose at least one ticket.");
        }
        List<JsonObject> out = new ArrayList<>();
        for (long id : ids) {
            JsonObject t = store.byId("fs_tickets", id);
            if (t == null || J.lng(t, "owner") != J.lng(m, "id")) {
                throw Fail.fs(404, "Ticket " + id + " is not in your account.");
            }
            if (J.lng(t, "state") != AVAILABLE && !(action.equals("fees") && J.lng(t, "state") == LISTED)) {
                throw Fail.fs(409, "Ticket " + id + " is already listed or transferred.");
            }
            if (!J.bool(t, action.equals("transfer") ? "can_transfer" : "can_sell")) {
                throw Fail.fs(409, "Ticket " + id + " can't be " + (action.equals("transfer") ? "transferred" : "sold") + ".");
            }
            if (J.lng(event(J.lng(t, "event")), "starts_at") < System.currentTimeMillis()) {
                throw Fail.fs(409, "The event of ticket " + id + " has already started.");
            }
            if (!out.isEmpty() && J.lng(out.get(0), "event") != J.lng(t, "event")) {
                throw Fail.fs(400, "The tickets must be for one event.");
            }
            out.add(t);
        }
        return out;
    }

    private static List<Long> idList(String csv) {
        List<Long> ids = new ArrayList<>();
        for (String s : String.valueOf(csv).split(",")) {
            if (!s.trim().isEmpty() && parse(s) != 0) {
                ids.add(parse(s));
            }
        }
        return ids;
    }

    /** POST Transfers.svc/: sends tickets to someone by email; they stay pending until recalled. */
    private Res transfer(Req req) {
        JsonObject m = member(req);
        JsonObject b = req.json();
        same(m, J.lng(b, "MemberId"));
        String email = J.str(b, "ToEmailAddress");
        if (email == null || !AxsAccounts.EMAIL.matcher(email).matches() || J.str(b, "ToFirstName") == null) {
            throw Fail.fs(400, "Please enter the recipient's first name and email address.");
        }
        if (email.equalsIgnoreCase(J.str(m, "email"))) {
            throw Fail.fs(400, "You can't transfer tickets to yourself.");
        }
        List<JsonObject> tickets = ownTickets(m, idList(J.str(b, "TicketIds")), "transfer");
        JsonArray ids = new JsonArray();
        long id = store.newId();
        JsonArray actions = new JsonArray();
        for (JsonObject t : tickets) {
            t.addProperty("state", FORWARDED);
            ids.add(J.lng(t, "id"));
            actions.add(store.newId());
        }
        store.insert("transfers", J.obj("id", id, "member", J.lng(m, "id"), "to_email", email,
                "to_first", J.str(b, "ToFirstName"), "to_last", J.str(b, "ToLastName"), "message", J.str(b, "ToMessage"),
                "ticket_ids", ids, "actions", actions, "status", "pending",
                "created_at", System.currentTimeMillis()));
        return Res.json(ok("TransferActionId", id));
    }

    /**
     * POST Transfers.svc/{id}/RecallTransfer: takes a pending transfer back, whole by its id, or one ticket by that
     * ticket's action id (the TransferActionId of GET Transfers.svc; the app recalls ticket by ticket). The transfer
     * is recalled once none of its tickets is still out.
     */
    private Res recall(Req req) {
        JsonObject m = member(req);
        long action = parse(req.str("id"));
        JsonObject tr = store.first("transfers", o -> J.lng(o, "id") == action || J.longs(o, "actions").contains(action));
        if (tr == null || J.lng(tr, "member") != J.lng(m, "id")) {
            throw Fail.fs(404, "No transfer " + req.str("id") + " in your account.");
        }
        List<Long> tickets = J.longs(tr, "ticket_ids");
        int one = J.longs(tr, "actions").indexOf(action);
        List<Long> back = one < 0 ? tickets : List.of(tickets.get(one));
        if (!"pending".equals(J.str(tr, "status")) || back.stream().noneMatch(this::outstanding)) {
            throw Fail.fs(409, "This transfer can no longer be recalled.");
        }
        for (long id : back) {
            store.byId("fs_tickets", id).addProperty("state", AVAILABLE);
        }
        if (tickets.stream().noneMatch(this::outstanding)) {
            tr.addProperty("status", "recalled");
        }
        return Res.json(ok());
    }

    /** A transferred ticket that is still out (not recalled on its own). */
    private boolean outstanding(long ticketId) {
        return J.lng(store.byId("fs_tickets", ticketId), "state") == FORWARDED;
    }

    // ---- selling ----

    private JsonObject rates() {
        return store.settings();
    }

    /** Seller side: price, fee, tax on the fee, admission tax, and what the seller gets. */
    private JsonObject sellerFees(BigDecimal pricePerTicket, int count) {
        BigDecimal price = J.money(pricePerTicket.multiply(BigDecimal.valueOf(count)));
        BigDecimal fee = J.money(price.multiply(new BigDecimal(J.str(rates(), "seller_fee_rate"))));
        BigDecimal tax = J.money(fee.multiply(new BigDecimal(J.str(rates(), "fee_tax_rate"))));
        BigDecimal admission = J.money(price.multiply(new BigDecimal(J.str(rates(), "admission_tax_rate"))));
        return ok("PurchasePrice", price, "ConnectionFee", fee.toPlainString(), "SalesTaxOnFee", tax,
                "AdmissionTax", admission, "FeeWaived", false, "TotalPrice", price.subtract(fee).subtract(tax).subtract(admission));
    }

    private static BigDecimal askPrice(String s) {
        BigDecimal p;
        try {
            p = J.money(new BigDecimal(String.valueOf(s).trim()));
        } catch (NumberFormatException e) {
            throw Fail.fs(400, "Please enter a price per ticket.");
        }
        if (p.signum() <= 0 || p.compareTo(new BigDecimal("10000")) > 0) {
            throw Fail.fs(400, "The price per ticket must be between 0.01 and 10,000.");
        }
        return p;
    }

    /** GET trades.svc/SellerFeeCalculations?mid&ppt&tics: the fees of listing these tickets at this price. */
    private Res sellerFees(Req req) {
        JsonObject m = member(req);
        same(m, req.number("mid"));
        BigDecimal price = askPrice(req.str("ppt"));
        List<JsonObject> tickets = ownTickets(m, idList(req.str("tics")), "fees");
        return Res.json(sellerFees(price, tickets.size()));
    }

    /** When a listing ends, from its expiry format and the event's start. */
    private static long expiry(int format, long eventStart) {
        long now = System.currentTimeMillis();
        Map<Integer, Long> at = Map.of(1, now + DAY, 4, now + 7 * DAY, 5, eventStart - DAY, 6, eventStart - HOUR,
                8, eventStart, 9, eventStart + HOUR);
        if (!at.containsKey(format)) {
            throw Fail.fs(400, "Unknown listing expiry option " + format + ".");
        }
        long end = Math.min(at.get(format), eventStart + HOUR);
        if (end <= now) {
            throw Fail.fs(400, "This expiry option has already passed for the event.");
        }
        return end;
    }

    /** POST OfferListings.svc/CreateOfferListing: lists the tickets for sale. */
    private Res createListing(Req req) {
        JsonObject m = member(req);
        JsonObject b = req.json();
        same(m, J.lng(b, "MemberId"));
        BigDecimal price = askPrice(J.str(b, "AskingPrice"));
        List<JsonObject> tickets = ownTickets(m, J.longs(b, "TicketIds"), "sell");
        int split = (int) J.lng(b, "SplitFormat");
        if (split != SPLIT_ANY && split != SPLIT_ALL && split != SPLIT_EVEN) {
            throw Fail.fs(400, "Unknown split option " + split + ".");
        }
        if (split == SPLIT_EVEN && tickets.size() % 2 != 0) {
            throw Fail.fs(400, "Even splits need an even number of tickets.");
        }
        long eventId = J.lng(tickets.get(0), "event");
        long id = store.newId();
        JsonArray ids = new JsonArray();
        for (JsonObject t : tickets) {
            t.addProperty("state", LISTED);
            t.addProperty("listing", id);
            ids.add(J.lng(t, "id"));
        }
        JsonObject l = store.insert("listings", J.obj("id", id, "member", J.lng(m, "id"), "event", eventId, "ticket_ids", ids,
                "price", price, "split", split, "expire_format", J.lng(b, "OfferExpiryFormat"),
                "expires_at", expiry((int) J.lng(b, "OfferExpiryFormat"), J.lng(event(eventId), "starts_at")),
                "notes", J.str(b, "ListingNotes"), "status", "active", "created_at", System.currentTimeMillis()));
        JsonArray out = new JsonArray();
        out.add(listingView(l));
        return Res.json(ok("OfferListings", out));
    }

    private static void freeTickets(Store store, JsonObject listing) {
        for (long id : J.longs(listing, "ticket_ids")) {
            JsonObject t = store.byId("fs_tickets", id);
            t.addProperty("state", AVAILABLE);
            t.addProperty("listing", 0);
        }
    }

    /** POST OfferListings.svc/UpdateOfferListing {Action:"retract"}: ends the member's listing. */
    private Res updateListing(Req req) {
        JsonObject m = member(req);
        JsonObject b = req.json();
        same(m, J.lng(b, "MemberId"));
        JsonObject l = store.byId("listings", J.lng(b, "OfferListingId"));
        if (l == null || J.lng(l, "member") != J.lng(m, "id")) {
            throw Fail.fs(404, "No listing " + J.lng(b, "OfferListingId") + " in your account.");
        }
        if (!"retract".equalsIgnoreCase(J.str(b, "Action"))) {
            throw Fail.fs(400, "Unknown listing action " + J.str(b, "Action") + ".");
        }
        if (!"active".equals(J.str(l, "status"))) {
            throw Fail.fs(409, "This listing has already ended.");
        }
        JsonArray out = new JsonArray();
        out.add(listingView(l));
        l.addProperty("status", "retracted");
        freeTickets(store, l);
        return Res.json(ok("OfferListings", out));
    }

    // ---- finding and buying ----

    /** GET SiteSkins.svc/{ss}/EventConfigs?acl: the site's events still ahead; acl=true only those with tickets for sale. */
    private Res eventConfigs(Req req) {
        apiUser(req);
        siteSkin(req.str("ss"));
        boolean onlyListed = "true".equalsIgnoreCase(req.str("acl"));
        JsonArray out = new JsonArray();
        List<JsonObject> events = store.all("fs_events", e -> J.lng(e, "starts_at") > System.currentTimeMillis());
        events.sort(Comparator.comparingLong(e -> J.lng(e, "starts_at")));
        for (JsonObject e : events) {
            if (!onlyListed || store.first("listings", l -> J.lng(l, "event") == J.lng(e, "id") && active(l)) != null) {
                out.add(eventView(e));
            }
        }
        return Res.json(ok("EventConfigs", out));
    }

    /** GET EventConfigs.svc/{eventId}/OfferListings: the event's listings, cheapest first. */
    private Res eventListings(Req req) {
        apiUser(req);
        siteSkin(req.str("ss"));
        long eventId = parse(req.str("eventId"));
        event(eventId);
        List<JsonObject> listings = store.all("listings", l -> J.lng(l, "event") == eventId && active(l));
        listings.sort(Comparator.comparing(l -> J.money(l, "price")));
        JsonArray out = new JsonArray();
        listings.forEach(l -> out.add(listingView(l)));
        return Res.json(ok("OfferListings", out));
    }

    /** GET EventConfigs.svc/OfferListings?ol: one listing, while it is for sale (else none). */
    private Res listing(Req req) {
        apiUser(req);
        siteSkin(req.str("ss"));
        JsonObject l = store.byId("listings", req.number("ol"));
        JsonArray out = new JsonArray();
        if (l != null && active(l)) {
            out.add(listingView(l));
        }
        return Res.json(ok("OfferListings", out));
    }

    /** GET EventConfigs.svc/{eventId}/venueseatingmaps: the URL of the venue's seating map, a JSON string. */
    private Res seatingMap(Req req) {
        apiUser(req);
        JsonObject e = event(parse(req.str("eventId")));
        return Res.json(J.tree(J.str(e, "seat_map")));
    }

    private Res places(Req req, String key, String table) {
        apiUser(req);
        siteSkin(req.str("ss"));
        JsonArray out = new JsonArray();
        store.rows(table).forEach(out::add);
        return Res.json(ok(key, out));
    }

    /** An active listing another member may buy q tickets of. */
    private JsonObject buyable(JsonObject buyer, long listingId, long q) {
        JsonObject l = store.byId("listings", listingId);
        if (l == null || !active(l)) {
            throw Fail.fs(404, "These tickets are no longer for sale.");
        }
        if (J.lng(l, "member") == J.lng(buyer, "id")) {
            throw Fail.fs(409, "You can't buy your own tickets.");
        }
        if (!purchasable((int) J.lng(l, "split"), J.longs(l, "ticket_ids").size()).contains((int) q)) {
            throw Fail.fs(400, q + " tickets can't be bought from this listing.");
        }
        return l;
    }

    /** Buyer side: price, fee and tax on the fee, and the total. */
    private JsonObject buyerFees(JsonObject l, long q) {
        BigDecimal price = J.money(J.money(l, "price").multiply(BigDecimal.valueOf(q)));
        BigDecimal fee = J.money(price.multiply(new BigDecimal(J.str(rates(), "buyer_fee_rate"))));
        BigDecimal tax = J.money(fee.multiply(new BigDecimal(J.str(rates(), "fee_tax_rate"))));
        return ok("PurchasePrice", price, "ConnectionFee", fee, "SalesTaxOnFee", tax, "TotalPrice", price.add(fee).add(tax));
    }

    /** GET Trades.svc/BuyerFeeCalculations?ol&qtb: what buying qtb tickets of the listing costs. */
    private Res buyerFees(Req req) {
        JsonObject m = member(req);
        long q = req.number("qtb");
        return Res.json(buyerFees(buyable(m, req.number("ol"), q), q));
    }

    private Res settlementMethods(Req req) {
        JsonObject m = member(req);
        same(m, J.lng(req.json(), "MemberId"));
        JsonArray out = new JsonArray();
        for (JsonObject s : store.all("settlement_methods", s -> J.lng(s, "member") == J.lng(m, "id"))) {
            out.add(J.obj("SettlementMethodId", J.lng(s, "id"), "SettlementMethodType", J.lng(s, "type"),
                    "DisplayName", J.str(s, "name"), "AccountBalance", J.money(s, "balance"),
                    "IsCreditCardExpired", J.bool(s, "expired")));
        }
        return Res.json(ok("SettlementMethods", out));
    }

    /** POST Members.svc/CreditCards: adds a card (number checked with Luhn, expiry ahead) as a payment method. */
    private Res addCreditCard(Req req) {
        JsonObject m = member(req);
        JsonObject b = req.json();
        same(m, J.lng(b, "MemberId"));
        String number = String.valueOf(J.str(b, "CreditCardNumber")).replaceAll("[\\s-]", "");
        if (!number.matches("\\d{13,19}") || !luhn(number)) {
            throw Fail.fs(400, "Please check the card number.");
        }
        java.time.YearMonth expiry;
        try {
            expiry = java.time.YearMonth.of((int) J.lng(b, "ExpirationYear"), (int) J.lng(b, "ExpirationMonth"));
        } catch (java.time.DateTimeException e) {
            throw Fail.fs(400, "Please check the expiry date.");
        }
        if (expiry.isBefore(java.time.YearMonth.now())) {
            throw Fail.fs(400, "This card has expired.");
        }
        if (!String.valueOf(J.str(b, "SecurityCode")).matches("\\d{3,4}")) {
            throw Fail.fs(400, "Please check the security code.");
        }
        long country = J.lng(b, "CountryId");
        if (store.first("countries", c -> J.lng(c, "CountryId") == country) == null) {
            throw Fail.fs(400, "Please choose a country.");
        }
        String[] types = {"Card", "VISA", "Mastercard", "Amex", "Discover"};
        int type = (int) J.lng(b, "CreditCardType");
        store.insert("settlement_methods", J.obj("id", store.newId(), "member", J.lng(m, "id"), "type", 1,
                "name", types[type >= 0 && type < types.length ? type : 0] + " ending " + number.substring(number.length() - 4),
                "balance", "0.00", "expired", false));
        return Res.json(ok());
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    /** POST Trades.svc/: buys Quantity tickets of a listing, charging the payment method the total. */
    private Res buy(Req req) {
        JsonObject m = member(req);
        JsonObject b = req.json();
        same(m, J.lng(b, "MemberId"));
        long q = J.lng(b, "Quantity");
        JsonObject l = buyable(m, J.lng(b, "OfferListingId"), q);
        long methodId = J.lng(b, "SettlementMethodId");
        JsonObject method = store.first("settlement_methods", s -> J.lng(s, "id") == methodId && J.lng(s, "member") == J.lng(m, "id"));
        if (method == null || J.bool(method, "expired")) {
            throw Fail.fs(400, "Please choose a valid payment method.");
        }
        BigDecimal total = new BigDecimal(J.str(buyerFees(l, q), "TotalPrice"));
        BigDecimal sent = J.money(b, "TotalPriceIncludingFeesAndTaxes");
        if (sent.compareTo(total) != 0) {
            throw Fail.fs(409, "The price has changed to " + total + ". Please check your order.");
        }
        if (!Billing.charge(J.lng(m, "id"), methodId, total)) {
            throw Fail.fs(402, "Your payment was declined.");
        }
        List<Long> ids = J.longs(l, "ticket_ids");
        JsonArray left = new JsonArray();
        JsonArray bought = new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            JsonObject t = store.byId("fs_tickets", ids.get(i));
            if (i < q) {
                t.addProperty("owner", J.lng(m, "id"));
                t.addProperty("state", AVAILABLE);
                t.addProperty("listing", 0);
                bought.add(ids.get(i));
            } else {
                left.add(ids.get(i));
            }
        }
        l.add("ticket_ids", left);
        if (left.size() == 0) {
            l.addProperty("status", "sold");
        }
        long tradeId = store.newId();
        store.insert("trades", J.obj("id", tradeId, "listing", J.lng(l, "id"), "buyer", J.lng(m, "id"),
                "seller", J.lng(l, "member"), "ticket_ids", bought, "total", total));
        return Res.json(ok("TradeId", tradeId));
    }
}
