// Stand-in for the app's backend server, for tests and the start command: V1 basket, orders, payment.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * V1 shop endpoints. The flow the app drives:
 * <ol>
 * <li>payment/basket prices the basket from the stored offer, variant and delivery prices (only
 * lines with status ACTIVE count; delivery is the single rate for one unit, else the multi rate
 * per unit), applies credit and keeps the basket; prices that differ from the app's give 409 with
 * the server's "subtotal" and "shipping_price", which the app offers to accept;</li>
 * <li>order/basket turns the basket into an unpaid order (or a paid one when nothing is due);</li>
 * <li>payment/card, payment/basketOneClick or PUT order/{id} (PayPal) take the money through
 * {@link Billing}: refused gives 402 and the order stays unpaid; approved marks it PROCESSING,
 * takes the stock and the credit, creates collection PINs and tickets, and lists it under GET
 * order.</li>
 * </ol>
 */
final class V1Shop {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String PENDING = "PENDING";

    private final Store store;

    private V1Shop(Store store) {
        this.store = store;
    }

    static void register(Router r, Store store, String p) {
        V1Shop h = new V1Shop(store);
        r.post(p + "/payment/basket", h::priceBasket);
        r.post(p + "/order/basket", h::createOrder);
        r.post(p + "/payment/card", h::payByCard);
        r.post(p + "/payment/basketOneClick", h::payOneClick);
        r.put(p + "/order/redeem", h::redeem);
        r.get(p + "/order", h::orders);
        r.get(p + "/order/{orderId}", h::order);
        r.put(p + "/order/{orderId}", h::postPayment);
        r.post(p + "/order/{orderId}/request-refund", h::refund);
        r.post(p + "/remote-order", h::remoteOrder);
    }

    // ---- pricing ----

    /** Prices the app's basket lines (BasketItem JSON) from the store; the result is kept as a basket. */
    private JsonObject price(JsonArray lines) {
        BigDecimal subtotal = BigDecimal.ZERO;
        BigDecimal shipping = BigDecimal.ZERO;
        JsonArray priced = new JsonArray();
        boolean needsAddress = false;
        for (JsonObject line : Json.objects(lines)) {
            if (!"ACTIVE".equalsIgnoreCase(Json.str(line, "status", ""))) {
                continue;
            }
            int offerId = Json.integer(line, "offer_id");
            JsonObject offer = store.find("offers", offerId);
            if (offer == null) {
                throw ApiError.conflict("An item in your basket is no longer available (offer " + offerId + ")");
            }
            String title = Json.str(offer, "title");
            int quantity = Json.integer(line, "quantity");
            int min = Math.max(1, Json.integer(offer, "quantity_min"));
            int max = Json.integer(offer, "quantity_max");
            if (quantity < min || (max > 0 && quantity > max)) {
                throw ApiError.badRequest("Quantity for " + title + " must be between " + min + " and "
                        + (max > 0 ? max : "any"));
            }
            if (Json.bool(offer, "sold_out")) {
                throw ApiError.conflict(title + " is sold out");
            }
            BigDecimal unit = Json.money(offer, "price");
            JsonObject variant = variant(offer, line);
            if (variant != null) {
                if (Json.integer(variant, "stock") < quantity) {
                    throw ApiError.conflict("Only " + Json.integer(variant, "stock") + " of " + title + " left");
                }
                if (Json.has(variant, "price")) {
                    unit = Json.money(variant, "price");
                }
            }
            JsonObject delivery = delivery(offer, Json.str(line, "delivery"));
            BigDecimal lineShipping = BigDecimal.ZERO;
            if (delivery != null) {
                BigDecimal single = Json.money(delivery, "price");
                BigDecimal multi = Json.has(delivery, "multi_price") ? Json.money(delivery, "multi_price") : single;
                lineShipping = quantity == 1 ? single : multi.multiply(BigDecimal.valueOf(quantity));
                needsAddress |= "POST".equals(Json.str(delivery, "code"));
            }
            BigDecimal lineTotal = unit.multiply(BigDecimal.valueOf(quantity));
            subtotal = subtotal.add(lineTotal);
            shipping = shipping.add(lineShipping);
            JsonObject p = Json.obj("offer_id", offerId, "title", title, "quantity", quantity,
                    "unit_price", Json.money(unit), "line_total", Json.money(lineTotal), "shipping", Json.money(lineShipping),
                    "delivery", delivery == null ? null : Json.str(delivery, "code"),
                    "collect_period_id", Json.str(line, "collect_period_id"), "collect_date", Json.str(line, "collect_date"),
                    "message", Json.str(line, "message"), "seat", Json.str(line, "seat"), "tier_id", Json.integer(line, "tier_id"));
            if (variant != null) {
                p.add("variant", Json.pick(variant, "color", "size", "style"));
            }
            priced.add(p);
        }
        if (priced.size() == 0) {
            throw ApiError.badRequest("Your basket is empty");
        }
        return Json.obj("lines", priced, "subtotal", Json.money(subtotal), "shipping", Json.money(shipping),
                "needs_address", needsAddress);
    }

    /** The offer's variant the line chose (blank parts of the line match anything), or null if it has none. */
    private static JsonObject variant(JsonObject offer, JsonObject line) {
        List<JsonObject> variants = Json.objects(offer, "variants");
        if (variants.isEmpty()) {
            return null;
        }
        for (JsonObject v : variants) {
            boolean ok = true;
            for (String k : new String[]{"color", "size", "style"}) {
                String want = Json.str(line, k, "");
                ok &= want.isEmpty() || want.equalsIgnoreCase(Json.str(v, k, ""));
            }
            if (ok) {
                return v;
            }
        }
        throw ApiError.badRequest("The chosen option of " + Json.str(offer, "title") + " does not exist");
    }

    private static JsonObject delivery(JsonObject offer, String code) {
        List<JsonObject> options = Json.objects(offer, "delivery");
        if (options.isEmpty()) {
            return null;
        }
        for (JsonObject d : options) {
            if (Json.str(d, "code", "").equalsIgnoreCase(code == null ? "" : code)) {
                return d;
            }
        }
        if (code == null || code.isEmpty()) {
            return options.get(0);
        }
        throw ApiError.badRequest("Delivery " + code + " is not offered for " + Json.str(offer, "title"));
    }

    /** 409 carrying the server's prices, the shape the app's checkout reads to offer a retry. */
    private static ApiError priceChanged(JsonObject basket) {
        return ApiError.conflict("Prices have changed. The new total is "
                        + Json.money(basket, "subtotal").add(Json.money(basket, "shipping")).toPlainString())
                .with("subtotal", Json.money(basket, "subtotal").toPlainString())
                .with("shipping_price", Json.money(basket, "shipping").toPlainString());
    }

    private static boolean same(BigDecimal a, BigDecimal b) {
        return a != null && b != null && a.compareTo(b) == 0;
    }

    /** Credit applied: what was asked, capped by the balance and the total. */
    private static BigDecimal creditFor(JsonObject user, BigDecimal asked, BigDecimal total) {
        if (asked == null || asked.signum() <= 0) {
            return Json.money(BigDecimal.ZERO);
        }
        return Json.money(asked.min(V1Account.balance(user)).min(total).max(BigDecimal.ZERO));
    }

    private static JsonObject paymentDetails(BigDecimal total, BigDecimal credit, JsonObject user) {
        return Json.obj("amount_due", Json.money(total.subtract(credit)), "credit_used", credit,
                "credit_remaining", Json.money(V1Account.balance(user).subtract(credit)));
    }

    // ---- handlers ----

    /** POST payment/basket. */
    private Res priceBasket(Req req) {
        JsonObject user = V1Account.user(store, req);
        String basketId = req.need("basket_id");
        JsonArray lines;
        try {
            JsonElement parsed = new JsonParser().parse(req.str("basket_items", "[]"));
            lines = parsed.getAsJsonArray();
        } catch (RuntimeException e) {
            throw ApiError.badRequest("basket_items must be a JSON array");
        }
        JsonObject basket = price(lines);
        BigDecimal subtotal = Json.money(basket, "subtotal");
        BigDecimal shipping = Json.money(basket, "shipping");
        if (!same(subtotal, req.decimal("price")) || !same(shipping, req.decimal("shipping_price"))) {
            throw priceChanged(basket);
        }
        BigDecimal total = subtotal.add(shipping);
        BigDecimal credit = creditFor(user, req.decimal("credit_amount"), total);
        JsonObject old = store.first("baskets", b -> basketId.equals(Json.str(b, "basket_id")));
        if (old != null) {
            store.remove("baskets", old);
        }
        basket.addProperty("basket_id", basketId);
        basket.addProperty("user_id", Json.integer(user, "id"));
        basket.addProperty("venue_id", req.integer("venue_id", 0));
        basket.addProperty("event_id", req.integer("event_id", 0));
        basket.addProperty("currency", req.str("currency", "GBP"));
        basket.addProperty("credit_used", credit);
        store.insert("baskets", basket);

        JsonObject card = Json.object(user, "card");
        List<JsonObject> addresses = Json.objects(user, "addresses");
        JsonObject out = Json.obj("user_id", Json.str(user, "token"), "basket_id", basketId,
                "basket_name", basketName(basket), "payment_saved", card != null ? 1 : 0,
                "cvc_required", card != null ? 1 : 0,
                "card_type", card == null ? null : Json.str(card, "type"),
                "card_number", card == null ? 0 : Integer.parseInt(Json.str(card, "last4", "0")),
                "payment_type", card != null ? "CARD" : "",
                "shipping_price", shipping, "subtotal", subtotal, "total", Json.money(total),
                "delivery", Json.bool(basket, "needs_address") ? 1 : 0,
                "payment_details", paymentDetails(total, credit, user));
        if (Json.bool(basket, "needs_address") && !addresses.isEmpty()) {
            out.add("delivery_address", addresses.get(addresses.size() - 1).deepCopy());
        }
        return Res.json(out);
    }

    private static String basketName(JsonObject basket) {
        List<JsonObject> lines = Json.objects(basket, "lines");
        String first = Json.str(lines.get(0), "title");
        return lines.size() == 1 ? first : first + " and " + (lines.size() - 1) + " more";
    }

    private JsonObject ownBasket(JsonObject user, String basketId) {
        JsonObject basket = store.first("baskets", b -> basketId.equals(Json.str(b, "basket_id")));
        if (basket == null) {
            throw ApiError.notFound("Basket", basketId);
        }
        if (Json.integer(basket, "user_id") != Json.integer(user, "id")) {
            throw ApiError.forbidden("This basket belongs to another user");
        }
        return basket;
    }

    /** A new unpaid order from a priced basket, after checking the totals the app sent. */
    private JsonObject orderFromBasket(JsonObject user, JsonObject basket, BigDecimal total, BigDecimal shippingTotal,
                                       BigDecimal creditAsked, String paymentType, String currency) {
        BigDecimal subtotal = Json.money(basket, "subtotal");
        BigDecimal shipping = Json.money(basket, "shipping");
        BigDecimal expected = subtotal.add(shipping);
        BigDecimal credit = creditFor(user, creditAsked, expected);
        // The total may be sent before or after the credit is taken off.
        boolean totalOk = same(expected, total) || same(expected.subtract(credit), total);
        if (!totalOk || (shippingTotal != null && !same(shipping, shippingTotal))) {
            throw priceChanged(basket);
        }
        JsonObject order = Json.obj("id", store.nextId("orders"), "user_id", Json.integer(user, "id"),
                "basket_id", Json.str(basket, "basket_id"), "venue_id", Json.integer(basket, "venue_id"),
                "event_id", Json.integer(basket, "event_id"), "lines", Json.array(basket, "lines").deepCopy(),
                "subtotal", subtotal, "shipping_total", shipping, "total", Json.money(expected),
                "credit_used", credit, "amount_due", Json.money(expected.subtract(credit)),
                "currency", currency == null ? Json.str(basket, "currency", "GBP") : currency,
                "payment_type", paymentType, "status", PENDING, "created_at", System.currentTimeMillis());
        order.addProperty("name", basketName(basket));
        return order;
    }

    /** POST order/basket: the pre-payment order. Nothing due (FREE or all credit) means paid at once. */
    private Res createOrder(Req req) {
        JsonObject user = V1Account.user(store, req);
        JsonObject basket = ownBasket(user, req.need("basket_id"));
        String type = req.str("payment_type", "NONE").toUpperCase(Locale.ROOT);
        if (!List.of("PAYPAL", "CARD", "PINGIT", "FREE", "NONE").contains(type)) {
            throw ApiError.badRequest("Unknown payment type " + type);
        }
        JsonObject order = orderFromBasket(user, basket, req.decimal("price"), req.decimal("shipping_total"),
                req.decimal("credit_amount"), type, req.str("currency"));
        BigDecimal due = Json.money(order, "amount_due");
        if (type.equals("FREE") && due.signum() > 0) {
            throw ApiError.badRequest("This order is not free: " + due.toPlainString() + " is due");
        }
        if (type.equals("PINGIT")) {
            order.addProperty("pingit_brn", String.format("%08d", RANDOM.nextInt(100_000_000)));
            order.addProperty("pingit_token", Store.newSecret("pbb-"));
        }
        if (due.signum() == 0) {
            checkStock(order);
        }
        store.insert("orders", order);
        if (due.signum() == 0) {
            complete(user, order);
        }
        return Res.json(purchaseResponse(user, order));
    }

    /** POST payment/card: charges the card for the order's amount due. */
    private Res payByCard(Req req) {
        JsonObject user = V1Account.user(store, req);
        JsonObject order = ownOrder(user, req.integer("order_id", 0));
        if (!PENDING.equals(Json.str(order, "status"))) {
            throw ApiError.conflict("Order " + Json.integer(order, "id") + " is already paid");
        }
        String number = req.need("card_number").replaceAll("[\\s-]", "");
        if (!luhn(number)) {
            throw ApiError.badRequest("The card number is not valid");
        }
        checkExpiry(req.need("card_expire"));
        if (!req.need("card_cvc").matches("\\d{3,4}")) {
            throw ApiError.badRequest("The security code is not valid");
        }
        BigDecimal due = Json.money(order, "amount_due");
        BigDecimal asked = req.decimal("total");
        if (asked != null && !same(asked, due)) {
            throw ApiError.conflict("The amount due is " + due.toPlainString());
        }
        checkStock(order);
        if (!Billing.charge(Json.integer(order, "id"), due, Json.str(order, "currency"), "CARD")) {
            throw new ApiError(402, "payment_refused", "Your payment was declined. Please try another card.");
        }
        if (req.flag("save_card")) {
            user.add("card", Json.obj("type", cardType(number), "last4", number.substring(number.length() - 4)));
        }
        order.addProperty("payment_type", "CARD");
        complete(user, order);
        return Res.json(order(user, order));
    }

    /** POST payment/basketOneClick: order and charge the saved card in one go. */
    private Res payOneClick(Req req) {
        JsonObject user = V1Account.user(store, req);
        JsonObject basket = ownBasket(user, req.need("basket_id"));
        if (Json.object(user, "card") == null) {
            throw ApiError.conflict("No saved card; please pay by card first");
        }
        if (!req.str("cvc", "").matches("\\d{3,4}")) {
            throw ApiError.badRequest("The security code is not valid");
        }
        JsonObject order = orderFromBasket(user, basket, req.decimal("total"), req.decimal("shipping_total"),
                req.decimal("credit_amount"), "CARD", req.str("currency"));
        checkStock(order);
        BigDecimal due = Json.money(order, "amount_due");
        if (due.signum() > 0 && !Billing.charge(Json.integer(order, "id"), due, Json.str(order, "currency"), "CARD")) {
            throw new ApiError(402, "payment_refused", "Your payment was declined. Please try another card.");
        }
        store.insert("orders", order);
        complete(user, order);
        return Res.json(order(user, order));
    }

    /** PUT order/{orderId}: payment done elsewhere (PayPal); confirmed with the billing provider. */
    private Res postPayment(Req req) {
        JsonObject user = V1Account.user(store, req);
        JsonObject order = ownOrder(user, req.integer("orderId", 0));
        String status = req.need("status").toUpperCase(Locale.ROOT);
        if (!status.equals("PAID")) {
            throw ApiError.badRequest("Unknown payment status " + status);
        }
        if (PENDING.equals(Json.str(order, "status"))) {
            BigDecimal due = Json.money(order, "amount_due");
            if (due.signum() > 0) {
                String type = Json.str(order, "payment_type", "CARD");
                if (type.equals("PAYPAL") && req.str("pp_payment_id", "").isEmpty()) {
                    throw ApiError.badRequest("Missing PayPal payment id");
                }
                checkStock(order);
                if (!Billing.charge(Json.integer(order, "id"), due, Json.str(order, "currency"), type)) {
                    throw new ApiError(402, "payment_refused", "The payment could not be confirmed");
                }
                order.addProperty("pp_payment_id", req.str("pp_payment_id", ""));
            }
            complete(user, order);
        }
        return Res.json(order(user, order));
    }

    /** GET order: the user's paid orders, newest first, with the redemption groups their items use. */
    private Res orders(Req req) {
        JsonObject user = V1Account.user(store, req);
        List<JsonObject> mine = store.where("orders", o -> Json.integer(o, "user_id") == Json.integer(user, "id")
                && !PENDING.equals(Json.str(o, "status")));
        mine.sort(Comparator.comparingLong((JsonObject o) -> Json.lng(o, "created_at")).reversed());
        List<Integer> groupIds = new ArrayList<>();
        for (JsonObject o : mine) {
            for (JsonObject item : Json.objects(o, "items")) {
                int g = Json.integer(item, "pip_group_id");
                if (g != 0 && !groupIds.contains(g)) {
                    groupIds.add(g);
                }
            }
        }
        JsonArray groups = new JsonArray();
        for (int g : groupIds) {
            JsonObject group = store.find("redemption_groups", g);
            if (group != null) {
                groups.add(Json.pick(group, "id", "pin_prefix", "title"));
            }
        }
        return Res.json(Json.obj("success", true, "user_id", Json.str(user, "token"),
                "items", Json.map(mine, o -> order(user, o)), "pip_groups", groups));
    }

    /**
     * GET order/{orderId}. A PINGIT order is paid in the bank's own app; while it is unpaid, each
     * look-up asks the billing stand-in whether that payment has arrived.
     */
    private Res order(Req req) {
        JsonObject user = V1Account.user(store, req);
        JsonObject order = ownOrder(user, req.integer("orderId", 0));
        if (PENDING.equals(Json.str(order, "status")) && "PINGIT".equals(Json.str(order, "payment_type"))
                && Billing.isApproved()) {
            checkStock(order);
            Billing.charge(Json.integer(order, "id"), Json.money(order, "amount_due"), Json.str(order, "currency"), "PINGIT");
            complete(user, order);
        }
        return Res.json(order(user, order));
    }

    /**
     * PUT order/redeem: marks the listed items collected. The PIN must be the staff PIN of the
     * item's redemption group, or one of the item's own PINs when it has no group.
     */
    private Res redeem(Req req) {
        JsonObject user = V1Account.user(store, req);
        String pin = req.need("pin");
        int status = req.integer("wstatus_id", 0);
        if (status != 21 && status != 23) {
            throw ApiError.badRequest("Unknown redemption status " + status);
        }
        List<JsonObject> items = new ArrayList<>();
        for (String idText : req.need("order_item_ids").split(",")) {
            int id;
            try {
                id = Integer.parseInt(idText.trim());
            } catch (NumberFormatException e) {
                throw ApiError.badRequest("Bad order item id " + idText);
            }
            JsonObject found = null;
            for (JsonObject o : store.where("orders", o -> Json.integer(o, "user_id") == Json.integer(user, "id"))) {
                for (JsonObject item : Json.objects(o, "items")) {
                    if (Json.integer(item, "id") == id) {
                        found = item;
                    }
                }
            }
            if (found == null) {
                throw ApiError.notFound("Order item", id);
            }
            if (!"PROCESSING".equals(Json.str(found, "new_status"))) {
                throw ApiError.conflict("Order item " + id + " was already collected");
            }
            JsonObject group = store.find("redemption_groups", Json.integer(found, "pip_group_id"));
            boolean ok = group != null ? pin.equals(Json.str(group, "staff_pin"))
                    : Json.array(found, "pin_array").contains(new com.google.gson.JsonPrimitive(pin))
                    || pin.equals(Json.str(found, "pin"));
            if (!ok) {
                throw ApiError.forbidden("Wrong PIN");
            }
            items.add(found);
        }
        String when = req.str("status_date", "");
        for (JsonObject item : items) {
            item.addProperty("new_status", "COMPLETED");
            item.addProperty("redeemed_status", status);
            item.addProperty("redeemed_date", when);
        }
        for (JsonObject o : store.rows("orders")) {
            List<JsonObject> its = Json.objects(o, "items");
            if (!its.isEmpty() && its.stream().allMatch(i -> "COMPLETED".equals(Json.str(i, "new_status")))) {
                o.addProperty("status", "COMPLETED");
            }
        }
        return Res.json(Json.obj("success", true));
    }

    /** POST order/{orderId}/request-refund: once per paid order with nothing collected yet. */
    private Res refund(Req req) {
        JsonObject user = V1Account.user(store, req);
        JsonObject order = ownOrder(user, req.integer("orderId", 0));
        if (!"PROCESSING".equals(Json.str(order, "status"))) {
            throw ApiError.conflict("This order cannot be refunded");
        }
        if (Json.bool(order, "refund_requested")) {
            throw ApiError.conflict("A refund was already requested for this order");
        }
        for (JsonObject item : Json.objects(order, "items")) {
            if ("COMPLETED".equals(Json.str(item, "new_status"))) {
                throw ApiError.conflict("Items of this order were already collected");
            }
        }
        order.addProperty("refund_requested", true);
        order.addProperty("refund_requested_at", System.currentTimeMillis());
        return Res.json(Json.obj("success", true, "message", "Your refund request for order "
                + orderCode(order) + " has been sent. We will email you within 5 working days."));
    }

    /** POST remote-order: claims an order placed elsewhere (by reference) for this user. */
    private Res remoteOrder(Req req) {
        JsonObject user = V1Account.user(store, req);
        String ref = req.need("ref_id");
        JsonObject order = store.first("orders", o -> ref.equalsIgnoreCase(Json.str(o, "ref_id")));
        if (order == null) {
            throw ApiError.notFound("Order reference", ref);
        }
        int owner = Json.integer(order, "user_id");
        if (owner != 0 && owner != Json.integer(user, "id")) {
            throw ApiError.conflict("This order was already claimed by another account");
        }
        order.addProperty("user_id", Json.integer(user, "id"));
        return Res.json(order(user, order));
    }

    // ---- order life cycle ----

    private JsonObject ownOrder(JsonObject user, int orderId) {
        JsonObject order = store.need("orders", orderId, "Order");
        if (Json.integer(order, "user_id") != Json.integer(user, "id")) {
            throw ApiError.notFound("Order", orderId);
        }
        return order;
    }

    private void checkStock(JsonObject order) {
        for (JsonObject line : Json.objects(order, "lines")) {
            JsonObject offer = store.find("offers", Json.integer(line, "offer_id"));
            JsonObject chosen = Json.object(line, "variant");
            if (offer == null || chosen == null) {
                continue;
            }
            JsonObject v = variant(offer, chosen);
            if (v != null && Json.integer(v, "stock") < Json.integer(line, "quantity")) {
                throw ApiError.conflict("Only " + Json.integer(v, "stock") + " of " + Json.str(line, "title") + " left");
            }
        }
    }

    /** Paid: takes stock and credit, and creates the order items (PINs for collection, tickets). */
    private void complete(JsonObject user, JsonObject order) {
        BigDecimal credit = Json.money(order, "credit_used");
        if (credit.signum() > 0) {
            if (V1Account.balance(user).compareTo(credit) < 0) {
                throw ApiError.conflict("Not enough credit");
            }
            V1Account.addCredit(user, "Order " + orderCode(order), "credit_out", credit);
        }
        int nextItem = 1;
        for (JsonObject o : store.rows("orders")) {
            for (JsonObject i : Json.objects(o, "items")) {
                nextItem = Math.max(nextItem, Json.integer(i, "id") + 1);
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject line : Json.objects(order, "lines")) {
            JsonObject offer = store.find("offers", Json.integer(line, "offer_id"));
            JsonObject chosen = Json.object(line, "variant");
            if (offer != null && chosen != null) {
                JsonObject v = variant(offer, chosen);
                if (v != null) {
                    v.addProperty("stock", Json.integer(v, "stock") - Json.integer(line, "quantity"));
                }
            }
            int quantity = Json.integer(line, "quantity");
            JsonObject item = Json.obj("id", nextItem++, "offer_id", Json.integer(line, "offer_id"),
                    "name", Json.str(line, "title") + variantText(chosen), "quantity", quantity,
                    "new_status", "PROCESSING", "note", Json.str(line, "message"));
            String deliveryCode = Json.str(line, "delivery");
            JsonObject delivery = offer == null || deliveryCode == null ? null : delivery(offer, deliveryCode);
            if (offer != null && "TICKET".equals(Json.str(offer, "type"))) {
                issueTickets(user, order, offer, item, quantity, Json.str(line, "seat"));
            } else if (delivery != null && "POST".equals(Json.str(delivery, "code"))) {
                item.addProperty("delivery", "POST");
                item.addProperty("button", "Track parcel");
            } else {
                item.addProperty("delivery", "COLLECT");
                JsonArray pins = new JsonArray();
                for (int i = 0; i < quantity; i++) {
                    pins.add(String.format("%04d", RANDOM.nextInt(10_000)));
                }
                item.add("pin_array", pins);
                item.addProperty("pin", pins.get(0).getAsString());
                item.addProperty("button", "Collect");
                if (delivery != null) {
                    item.addProperty("collect_point_name", Json.str(delivery, "title"));
                    item.addProperty("collect_point_type", Json.str(delivery, "collect_point_type"));
                    item.addProperty("pip_group_id", Json.integer(delivery, "redemption_group_id"));
                }
            }
            items.add(item);
        }
        order.add("items", items);
        order.addProperty("status", "PROCESSING");
        order.addProperty("paid_at", System.currentTimeMillis());
        order.addProperty("redeem_code", Store.newSecret("").substring(0, 8).toUpperCase(Locale.ROOT));
        boolean posted = false;
        for (JsonObject item : Json.objects(items)) {
            posted |= "POST".equals(Json.str(item, "delivery"));
        }
        for (JsonObject a : Json.objects(user, "addresses")) {
            if (posted) {
                order.addProperty("shipping_address", Json.str(a, "full_address"));
            }
        }
    }

    private static String variantText(JsonObject chosen) {
        if (chosen == null) {
            return "";
        }
        List<String> parts = new ArrayList<>();
        for (String k : new String[]{"color", "size", "style"}) {
            if (!Json.str(chosen, k, "").isEmpty()) {
                parts.add(Json.str(chosen, k));
            }
        }
        return parts.isEmpty() ? "" : " (" + String.join(", ", parts) + ")";
    }

    /** A ticket offer bought: one stored ticket per unit for the offer's event, shown in V1 and V3. */
    private void issueTickets(JsonObject user, JsonObject order, JsonObject offer, JsonObject item, int quantity,
                              String seat) {
        JsonObject event = store.find("events", Json.integer(offer, "event_id"));
        String code = "T" + Json.integer(order, "id") + "-" + Json.integer(item, "id");
        item.addProperty("redeem_url", "http://localhost:" + BackendServer.port() + "/tickets/" + code);
        if (event == null) {
            return;
        }
        List<JsonObject> dates = Json.objects(event, "dates");
        JsonObject date = dates.isEmpty() ? null : dates.get(0);
        long start = date == null ? 0 : Json.lng(date, "start_at");
        long end = date == null ? 0 : Json.lng(date, "end_at");
        item.add("ticket", Json.obj("title", Json.str(event, "title"), "start_date", Json.v1Date(start),
                "end_date", Json.v1Date(end), "redeem_code", code,
                "start_date_tx_week", new SimpleDateFormat("EEE", Locale.UK).format(new Date(start)),
                "start_date_tx_date", new SimpleDateFormat("d", Locale.UK).format(new Date(start)),
                "start_date_tx_month", new SimpleDateFormat("MMM", Locale.UK).format(new Date(start)),
                "start_date_tx_time", new SimpleDateFormat("HH:mm", Locale.UK).format(new Date(start))));
        item.add("venues", Json.arr(List.of(Json.str(store.find("venues", Json.integer(event, "venue_id")), "name", ""))));
        for (int i = 0; i < quantity; i++) {
            store.insert("tickets", Json.obj("user_id", Json.integer(user, "id"), "event_id", Json.integer(event, "id"),
                    "event_date_id", date == null ? 0 : Json.integer(date, "id"),
                    "seat", seat == null || seat.isEmpty() ? "GA" : seat, "row", "", "section", "General admission",
                    "price", Json.money(offer, "price"), "currency_id", 1, "barcode", code + "-" + (i + 1),
                    "order_id", Json.integer(order, "id"), "created_at", System.currentTimeMillis(),
                    "updated_at", System.currentTimeMillis()));
        }
    }

    static String orderCode(JsonObject order) {
        return "AC-" + Json.integer(order, "id");
    }

    // ---- shapes ----

    /** PurchaseResponse. */
    private JsonObject purchaseResponse(JsonObject user, JsonObject order) {
        int quantity = 0;
        StringBuilder description = new StringBuilder();
        for (JsonObject line : Json.objects(order, "lines")) {
            quantity += Json.integer(line, "quantity");
            if (description.length() > 0) {
                description.append(", ");
            }
            description.append(Json.integer(line, "quantity")).append(" x ").append(Json.str(line, "title"));
        }
        BigDecimal total = Json.money(order, "total");
        BigDecimal credit = Json.money(order, "credit_used");
        String status = Json.str(order, "status");
        return Json.obj("success", true, "user_id", Json.str(user, "token"), "order_id", Json.integer(order, "id"),
                "order_name", Json.str(order, "name"), "order_description", description.toString(),
                "subtotal", Json.money(order, "subtotal"), "quantity", quantity, "total", total,
                "shipping_total", Json.money(order, "shipping_total"), "currency", Json.str(order, "currency"),
                "merch_email", Json.str(store.settings(), "merchant_email", ""), "status", status,
                "new_status", status, "timer", PENDING.equals(status) ? 600 : 0,
                "pingit_brn", Json.str(order, "pingit_brn"), "pingit_token", Json.str(order, "pingit_token"),
                "payment_details", Json.obj("amount_due", Json.money(order, "amount_due"), "credit_used", credit,
                        "credit_remaining", PENDING.equals(status) ? Json.money(V1Account.balance(user).subtract(credit))
                                : V1Account.balance(user)));
    }

    /** d.model.Order. */
    JsonObject order(JsonObject user, JsonObject o) {
        String status = Json.str(o, "status");
        JsonArray items = new JsonArray();
        for (JsonObject i : Json.objects(o, "items")) {
            items.add(Json.pick(i, "id", "name", "button", "note", "new_status", "pin", "pin_array", "redeem_url",
                    "ticket", "quantity", "delivery", "collect_point_type", "collect_point_name", "pip_group_id", "venues"));
        }
        return Json.obj("user_id", Json.str(user, "token"), "order_id", Json.integer(o, "id"),
                "order_name", Json.str(o, "name"), "order_title", orderCode(o), "redeem_code", Json.str(o, "redeem_code"),
                "info_subtitle", Json.str(o, "name"), "created_date", Json.lng(o, "created_at") / 1000L,
                "items", items, "total_price", Json.money(o, "total"), "subtotal", Json.money(o, "subtotal"),
                "shipping_total", Json.money(o, "shipping_total"), "shipping_address", Json.str(o, "shipping_address"),
                "status", PENDING.equals(status) ? null : status,
                "payment_details", Json.obj("payment_type", Json.str(o, "payment_type"),
                        "credit_used", Json.money(o, "credit_used")));
    }

    // ---- cards ----

    static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean twice = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int d = number.charAt(i) - '0';
            if (twice) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            twice = !twice;
        }
        return sum % 10 == 0;
    }

    /** "MM/YYYY" (the app's format) or "MM/YY", not in the past. */
    private static void checkExpiry(String text) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d{1,2})/(\\d{2}|\\d{4})").matcher(text.trim());
        if (!m.matches()) {
            throw ApiError.badRequest("The expiry date is not valid");
        }
        int month = Integer.parseInt(m.group(1));
        int year = Integer.parseInt(m.group(2));
        if (year < 100) {
            year += 2000;
        }
        java.time.YearMonth now = java.time.YearMonth.now();
        if (month < 1 || month > 12 || java.time.YearMonth.of(year, month).isBefore(now)) {
            throw ApiError.badRequest("The card has expired");
        }
    }

    private static String cardType(String number) {
        if (number.startsWith("4")) {
            return "VISA";
        }
        if (number.matches("5[1-5].*") || number.matches("2[2-7].*")) {
            return "MASTERCARD";
        }
        if (number.matches("3[47].*")) {
            return "AMEX";
        }
        return "CARD";
    }
}
