/*
 * Drives the orders screens against the backend runner: items listed by kind, a receipt opened
 * from the receipt list, items redeemed with a PIN, and an order claimed from a ticket web page.
 * Each test starts from the session the @Before method logs in. It moves between screens with the
 * Screens helper, where next returns the intent a screen launched without starting it. It then
 * checks what the server holds through find, which clears the cached order list and fetches it
 * again, so programmeStatus and the idleUntil polls see status changes that arrive asynchronously.
 */
package com.rendarex.sdk.activity.purchase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import com.alriza.core.activity.eventSelection.EventSelectionActivity;
import com.rendarex.common.helper.WebTicketHandler;

import com.rendarex.data.BackendTestRunner;
import com.rendarex.data.interactor.order.OrderInteractorImpl;
import com.rendarex.data.model.Order;
import com.rendarex.data.interactor.remotePurchase.RemotePurchaseInteractorImpl;
import com.rendarex.data.repository.orderItem.OrderItemRepository;
import com.rendarex.data.util.CacheUtil;
import com.rendarex.sdk.R;
import com.rendarex.sdk.Screens;
import com.rendarex.sdk.activity.EventDetailActivity;
import com.rendarex.sdk.activity.ReceiptDetailActivity;
import com.rendarex.sdk.activity.redemption.RedemptionActivity;
import com.rendarex.sdk.fragment.receipt.ReceiptListFragment;
import com.rendarex.sdk.util.FragmentActivityIntentBuilder;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.TestObserver;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The user's orders by kind, and items picked from them redeemed with their PIN. */
@RunWith(BackendTestRunner.class)
public class OrdersTest {
    @Before
    public void startBackendAndLogIn() throws InterruptedException {
        // Runs before every test so each screen is opened by a logged-in user, whose account
        // supplies the orders and receipts checked below.
        Screens.logIn("alex@example.com", "Password1!");
    }

    @Test
    public void theOrdersScreenListsTheItemsByKind() throws Exception {
        Activity orders = Screens.start(new Intent(Screens.app(), OrdersActivity.class));
        Screens.waitForText(orders, "Matchday programme");
        // Switching to the Interval kind replaces the list with that kind's items, so the T-shirt
        // only appears after this tap.
        Screens.tap(orders, "Interval");
        Screens.waitForText(orders, "Festival T-shirt (Black, M)");
    }

    /** Settings' "Your receipts" opens the receipt list in FragmentActivity (SettingsFragment.openReceipts). */
    @Test
    public void aReceiptShowsTheOrdersItemsTotalsAndPayment() throws Exception {
        Activity receipts = Screens.start(new FragmentActivityIntentBuilder(Screens.app(), ReceiptListFragment.class)
                .setTitle("Your receipts").build());
        Screens.tap(receipts, "AC-9001");
        // The tap's intent is read rather than followed, so its target class can be checked before
        // the test starts it.
        Intent next = Screens.next(receipts);
        assertEquals(ReceiptDetailActivity.class.getName(), next.getComponent().getClassName());
        // Waiting for the reference confirms the receipt has loaded, and the returned texts let
        // item name and price be checked together; the list's toString serves as the failure
        // message.
        List<String> texts = Screens.waitForText(Screens.start(next), "K7Q2M9XA");
        assertTrue(texts.toString(), texts.containsAll(List.of("Festival T-shirt (Black, M)", "£20.00")));
    }

    @Test
    public void aPickedItemIsRedeemedWithItsPinAndThenShowsAsCollected() throws Exception {
        Activity orders = Screens.start(new Intent(Screens.app(), OrdersActivity.class));
        Screens.tap(orders, "Matchday programme");
        Screens.click(orders, R.id.button_collect);
        Intent next = Screens.next(orders);
        assertEquals(RedemptionActivity.class.getName(), next.getComponent().getClassName());
        Activity redemption = Screens.start(next);
        Screens.waitForText(redemption, "2 × Matchday programme");

        EditText pin = redemption.findViewById(R.id.redemption_pin);
        // A wrong PIN must keep the screen open with an error on the field, and only then is the
        // right PIN tried, so one redemption covers both refusal and acceptance.
        pin.setText("0000");
        Screens.click(redemption, R.id.redemption_button);
        assertNotNull(pin.getError());
        pin.setText("4418");
        Screens.click(redemption, R.id.redemption_button);
        // The screen finishes at once but the server's status may lag, so it is polled through
        // programmeStatus, which fetches again on each call until it reads COMPLETED.
        assertTrue(redemption.isFinishing());

        BackendTestRunner.idleUntil(() -> "COMPLETED".equals(programmeStatus()));
        assertEquals("COMPLETED", programmeStatus());
    }

    /** A group item (the seat delivery of order REF-7731, bought on the ticket site) takes its group's staff PIN, which the server checks: refused, the item shows again and the right PIN collects it. */
    @Test
    public void aGroupItemRefusedWithAWrongStaffPinComesBackAndIsCollectedWithTheRightOne() throws Exception {
        // Claims order REF-7731 for the account first; awaitTerminalEvent blocks until the claim
        // ends so its item is listed on the orders screen.
        new RemotePurchaseInteractorImpl().remotePurchase("REF-7731").test().awaitTerminalEvent();
        // The wrong staff PIN goes first: the screen still finishes because the server makes the
        // check, and the item must then be listed again on a fresh orders screen for the second
        // pass to tap it.
        for (String staffPin : new String[]{"1111", "8765"}) {
            Activity orders = Screens.start(new Intent(Screens.app(), OrdersActivity.class));
            Screens.tap(orders, "Pie and a pint");
            Screens.click(orders, R.id.button_collect);
            Activity redemption = Screens.start(Screens.next(orders));
            Screens.waitForText(redemption, "Northgate food and drink");
            ((EditText) redemption.findViewById(R.id.redemption_pin)).setText(staffPin);
            Screens.click(redemption, R.id.redemption_button);
            assertTrue(redemption.isFinishing());
            // Waits until every locally stored item reference is marked redeemed, so each pass
            // begins after the previous submission has settled.
            BackendTestRunner.idleUntil(() -> new OrderItemRepository().getOrderItemDbReferenceInDb().stream()
                    .allMatch(r -> r.isRedeemed()));
        }
        // Only the server's status shows the right PIN was accepted; order 9003 is the order
        // holding the group item, as the claim test's name check confirms.
        assertEquals("COMPLETED", find(9003).getItemsList().get(0).getNewStatus());
    }

    /** J2: the chosen event's ticket button opens its ticket page (WebActivity with AxsWebTicketHandler, through BasketCheckoutHelper); an order viewed there is claimed by its reference. */
    @Test
    public void anOrderViewedOnTheTicketButtonsPageIsAddedToTheUsersOrders() throws Exception {
        Activity selection = Screens.start(new Intent(Screens.app(), EventSelectionActivity.class));
        Screens.tap(selection, "Northgate FC v Riverside United");
        Activity detail = Screens.start(new Intent(Screens.app(), EventDetailActivity.class).putExtra("eventId", 103));
        Screens.waitForText(detail, "Northgate FC v Riverside United");
        Screens.click(detail, R.id.event_details_ticket_button);
        Activity web = Screens.start(Screens.next(detail));
        WebView page = web.findViewById(R.id.web_view);
        // The ticket button's destination is read from the WebView's last loaded URL rather than
        // written into the test.
        String site = shadowOf(page).getLastLoadedUrl();
        // What a browser does: follows the page's order link and hands that page's address and content to the handler.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(get(site));
        assertTrue(site, link.find());
        // Resolves the possibly relative link against the page's address after undoing the HTML
        // escaping of ampersands in the attribute.
        String url = new URL(new URL(site), link.group(1).replace("&amp;", "&")).toString();
        // Calling onPageFinished directly makes the app's client run its end-of-page logic, which
        // must inject a script that calls the TicketHandler interface.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().startsWith("window.TicketHandler.handleContent("));
        ((WebTicketHandler) shadowOf(page).getJavascriptInterface("TicketHandler")).handleContent(url, get(url));
        BackendTestRunner.idleUntil(() -> find(9003) != null);
        assertEquals("Pie and a pint", find(9003).getOrderName());
    }

    /**
     * Reads the whole body at a URL as UTF-8 text; try-with-resources closes the stream on success
     * or failure.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The programme item's status at the server, as the app reads it. */
    private static String programmeStatus() {
        // Null until order 9004 is returned, which the idleUntil poll treats as not yet completed;
        // only the first item's status is read.
        Order order = find(9004);
        return order == null ? null : order.getItemsList().get(0).getNewStatus();
    }

    private static Order find(int orderId) {
        // Clearing the cached order path forces a fresh fetch, so changes the server made since
        // the last call are seen.
        new CacheUtil().clearCacheUrl(CacheUtil.PATH_ORDER);
        // Subscribes on the io scheduler and blocks until the call ends; values().get(0) is the
        // one emitted list and throws if nothing was emitted.
        TestObserver<List<Order>> orders = new OrderInteractorImpl().getOrderList().subscribeOn(Schedulers.io()).test();
        orders.awaitTerminalEvent();
        for (Order order : orders.values().get(0)) {
            if (order.getOrderId() == orderId) {
                return order;
            }
        }
        // Null when no order has that id, which the claim test's poll reads as not yet added.
        return null;
    }
}
