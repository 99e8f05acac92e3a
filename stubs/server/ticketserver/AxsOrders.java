// Stand-in for the ticketing servers, for tests and the start command: order history and the
// barcode status of tickets (share, accept, revoke).
package ticketserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Orders are kept per user with their products (one event each) and seats. Each seat has a
 * barcode with a status whose number is the SDK's BarcodeStatus order: 0 Available, 1 Forwarded,
 * 2 Revoked, 3 Received. Sharing a seat forwards it to an email address: the sender's barcode stops
 * being valid, and a user with that email sees the seat in their own history, where accepting it
 * (GET with status Received) gives them a new valid barcode. The sender can revoke a forwarded or
 * received seat while the event is still ahead: it comes back to them with a new barcode.
 */
final class AxsOrders {
    private static final String[] STATUS = {"Available", "Forwarded", "Revoked", "Received"};
    private static final int AVAILABLE = 0;
    private static final int FORWARDED = 1;
    private static final int RECEIVED = 3;

    private final Store store;

    private AxsOrders(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store) {
        AxsOrders h = new AxsOrders(store);
        r.get("/order_history/users/{userId}/orders", h::orders);
        r.post("/default/users/{userId}/barcodes/{orderNumber}/status", h::changeStatus);
        r.get("/default/users/{userId}/barcodes/{orderNumber}/status", h::accept);
    }

    /** GET users/{id}/orders?perPage&page: the user's orders, newest first, a page at a time. */
    private Res orders(Req req) {
        JsonObject user = AxsAccounts.pathUser(store, req);
        long perPage = req.number("perPage");
        long page = req.number("page");
        if (perPage < 1 || perPage > 50 || page < 1) {
            throw Fail.axs(400, "invalid_request", "perPage must be 1-50 and page at least 1");
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject order : store.rows("orders")) {
            JsonObject view = view(order, user);
            if (view != null) {
                mine.add(view);
            }
        }
        mine.sort(Comparator.comparing((JsonObject o) -> J.str(J.object(o, "orderDate"), "scalar")).reversed());
        JsonArray pageOrders = new JsonArray();
        for (int i = (int) ((page - 1) * perPage); i < Math.min(mine.size(), page * perPage); i++) {
            pageOrders.add(mine.get(i));
        }
        return Res.json(J.obj("orders", pageOrders, "page", page, "perPage", perPage, "totalOrders", mine.size()));
    }

    /** The order as the user sees it: all seats of their own order, or only the seats forwarded to them. */
    private JsonObject view(JsonObject order, JsonObject user) {
        boolean own = J.str(order, "user_id").equals(J.str(user, "id"));
        JsonArray products = new JsonArray();
        for (JsonObject product : J.objects(order, "products")) {
            JsonArray seats = new JsonArray();
            for (JsonObject seat : J.objects(product, "seats")) {
                if (own || forwardedTo(seat, user)) {
                    seats.add(seatView(order, product, seat, own));
                }
            }
            if (seats.size() > 0) {
                JsonObject p = J.obj("eventCode", J.str(product, "eventCode"),
                        "mobileTicketsEnabled", J.bool(product, "mobileTicketsEnabled"),
                        "mobileTicketsEnabledMessage", J.str(product, "mobileTicketsEnabledMessage"),
                        "event", eventsView(product), "seats", seats);
                products.add(p);
            }
        }
        if (products.size() == 0) {
            return null;
        }
        JsonObject date = J.obj("scalar", J.isoDate(J.lng(order, "ordered_at")));
        return J.obj("uniqueOrderId", J.str(order, "uniqueOrderId"), "orderNumber", J.str(order, "orderNumber"),
                "orderDate", date, "orderStateCode", J.str(order, "orderStateCode"),
                "isMultiDay", J.bool(order, "isMultiDay"), "system", J.str(order, "system"), "products", products);
    }

    private static boolean forwardedTo(JsonObject seat, JsonObject user) {
        int status = (int) J.lng(seat, "status_id");
        return (status == FORWARDED || status == RECEIVED)
                && J.str(user, "email").equalsIgnoreCase(J.str(J.object(seat, "customer"), "email"));
    }

    private static JsonArray eventsView(JsonObject product) {
        JsonArray events = new JsonArray();
        for (JsonObject e : J.objects(product, "event")) {
            JsonObject v = e.deepCopy();
            v.remove("starts_at");
            v.remove("doors_at");
            v.addProperty("eventDateTimeUTC", J.isoDate(J.lng(e, "starts_at")));
            v.addProperty("doorDateTimeUTC", J.isoDate(J.lng(e, "doors_at")));
            events.add(v);
        }
        return events;
    }

    /**
     * A seat with its barcode. The owner's barcode is valid while the seat is theirs (Available);
     * the recipient's once they have accepted it (Received).
     */
    private JsonObject seatView(JsonObject order, JsonObject product, JsonObject seat, boolean own) {
        int status = (int) J.lng(seat, "status_id");
        boolean valid = own ? status == AVAILABLE : status == RECEIVED;
        JsonObject barcode = J.obj("status", STATUS[status], "statusId", status, "barcodeIsValid", valid);
        if (!own) {
            JsonObject owner = store.first("users", u -> J.str(u, "id").equals(J.str(order, "user_id")));
            barcode.addProperty("originalCustomerName", J.str(owner, "firstName") + " " + J.str(owner, "lastName"));
        }
        if (valid && J.bool(product, "mobileTicketsEnabled")) {
            barcode.add("mobileTicket", J.obj("renderedTicketData", qrPng(J.str(seat, "barcode"))));
        }
        if (J.has(seat, "customer")) {
            barcode.add("customer", J.object(seat, "customer").deepCopy());
        }
        return J.obj("itemNumber", J.lng(seat, "itemNumber"), "name", J.str(seat, "name"),
                "section", J.str(seat, "section"), "row", J.str(seat, "row"), "number", J.str(seat, "number"),
                "state", STATUS[status], "barcodeIsValid", valid,
                "forwardInformation", J.obj("forwardAllowed", own && J.bool(seat, "forwardAllowed")),
                "fulfillment", J.obj("fulfillmentId", J.str(seat, "fulfillmentId")), "barcode", barcode);
    }

    /** The barcode as a QR code picture, a base64 PNG. */
    private static String qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (WriterException | IOException e) {
            throw new IllegalStateException("Cannot draw barcode " + text, e);
        }
    }

    // ---- barcode status ----

    private JsonObject order(String orderNumber) {
        JsonObject order = store.first("orders", o -> J.str(o, "orderNumber").equalsIgnoreCase(orderNumber));
        if (order == null) {
            throw Fail.axs(404, "not_found", "No order " + orderNumber);
        }
        return order;
    }

    /** The seat named by itemNumber and the one seat name in "seats". */
    private static JsonObject[] seat(JsonObject order, long itemNumber, JsonObject body, Req req) {
        String seatName = null;
        JsonElement seats = body.has("seats") ? body.get("seats") : null;
        if (seats != null && seats.isJsonArray() && seats.getAsJsonArray().size() == 1) {
            seatName = seats.getAsJsonArray().get(0).getAsString();
        } else if (req.str("seats") != null) {
            seatName = req.str("seats").replaceAll("[\\[\\]]", "");
        }
        for (JsonObject product : J.objects(order, "products")) {
            for (JsonObject seat : J.objects(product, "seats")) {
                if (J.lng(seat, "itemNumber") == itemNumber && J.str(seat, "name").equalsIgnoreCase(String.valueOf(seatName))) {
                    return new JsonObject[]{product, seat};
                }
            }
        }
        throw Fail.axs(404, "not_found", "No seat " + seatName + " in item " + itemNumber + " of order " + J.str(order, "orderNumber"));
    }

    private static void checkSeatRequest(JsonObject order, JsonObject product, JsonObject seat, JsonObject body) {
        if (J.has(body, "system") && !J.str(body, "system").equals(J.str(order, "system"))) {
            throw Fail.axs(400, "invalid_request", "The order is in ticketing system " + J.str(order, "system"));
        }
        if (J.has(body, "eventCode") && !J.str(body, "eventCode").equals(J.str(product, "eventCode"))) {
            throw Fail.axs(400, "invalid_request", "The seat is not for event " + J.str(body, "eventCode"));
        }
        if ("cancel".equalsIgnoreCase(J.str(order, "orderStateCode"))) {
            throw Fail.axs(409, "order_cancelled", "This order was cancelled");
        }
        long starts = J.lng(J.objects(product, "event").get(0), "starts_at");
        if (starts < System.currentTimeMillis()) {
            throw Fail.axs(409, "event_over", "The event has already started");
        }
    }

    /** POST status: Forwarded (share with receivingCustomer) or Revoked (take back), by the order's owner. */
    private Res changeStatus(Req req) {
        JsonObject user = AxsAccounts.pathUser(store, req);
        JsonObject body = req.json();
        JsonObject order = order(req.str("orderNumber"));
        if (!J.str(order, "user_id").equals(J.str(user, "id"))) {
            throw Fail.axs(403, "forbidden", "This order belongs to another user");
        }
        JsonObject[] found = seat(order, J.lng(body, "itemNumber"), body, req);
        JsonObject seat = found[1];
        checkSeatRequest(order, found[0], seat, body);
        int status = (int) J.lng(seat, "status_id");
        String wanted = String.valueOf(J.str(body, "status"));
        if (wanted.equals(STATUS[FORWARDED])) {
            if (status != AVAILABLE || !J.bool(seat, "forwardAllowed")) {
                throw Fail.axs(409, "not_forwardable", "This ticket can't be shared");
            }
            if (J.has(body, "fulfillmentId") && !J.str(body, "fulfillmentId").equals(J.str(seat, "fulfillmentId"))) {
                throw Fail.axs(400, "invalid_request", "Wrong fulfillment id");
            }
            JsonObject to = J.object(body, "receivingCustomer");
            String email = J.str(to, "email");
            if (email == null || !AxsAccounts.EMAIL.matcher(email).matches() || J.str(to, "firstName") == null) {
                throw Fail.axs(400, "invalid_request", "The recipient needs a first name and a valid email address");
            }
            if (email.equalsIgnoreCase(J.str(user, "email"))) {
                throw Fail.axs(400, "invalid_request", "You can't share a ticket with yourself");
            }
            seat.addProperty("status_id", FORWARDED);
            seat.add("customer", J.obj("email", email, "firstName", J.str(to, "firstName"), "lastName", J.str(to, "lastName")));
            seat.addProperty("barcode", newBarcode(seat));
        } else if (wanted.equals(STATUS[2])) {
            if (status != FORWARDED && status != RECEIVED) {
                throw Fail.axs(409, "not_forwarded", "Only a shared ticket can be taken back");
            }
            seat.addProperty("status_id", AVAILABLE);
            seat.remove("customer");
            seat.addProperty("barcode", newBarcode(seat));
        } else {
            throw Fail.axs(400, "invalid_request", "Status must be Forwarded or Revoked");
        }
        return Res.json(J.obj("success", true, "status", wanted));
    }

    /** GET status?status=Received: the recipient accepts a seat forwarded to them. */
    private Res accept(Req req) {
        JsonObject user = AxsAccounts.pathUser(store, req);
        if (!STATUS[RECEIVED].equals(req.str("status"))) {
            throw Fail.axs(400, "invalid_request", "Only status Received can be set here");
        }
        JsonObject order = order(req.str("orderNumber"));
        JsonObject[] found = seat(order, req.number("itemNumber"), new JsonObject(), req);
        JsonObject seat = found[1];
        checkSeatRequest(order, found[0], seat, new JsonObject());
        if (!forwardedTo(seat, user) || (int) J.lng(seat, "status_id") != FORWARDED) {
            throw Fail.axs(409, "not_forwarded", "This ticket was not shared with you");
        }
        seat.addProperty("status_id", RECEIVED);
        seat.addProperty("barcode", newBarcode(seat));
        return Res.json(J.obj("success", true, "status", STATUS[RECEIVED]));
    }

    private String newBarcode(JsonObject seat) {
        return J.str(seat, "fulfillmentId").replace("-", "") + store.newId();
    }
}
