package com.rendarex.sdk.activity.purchase;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import com.rendarex.axs.AxsWebTicketHandler;
import com.rendarex.common.helper.WebTicketHandler;

import com.rendarex.data.BackendTestRunner;
import com.rendarex.data.interactor.order.OrderInteractorImpl;
import com.rendarex.data.model.Order;
import com.rendarex.data.util.CacheUtil;
import com.rendarex.sdk.R;
import com.rendarex.sdk.Screens;
import com.rendarex.sdk.activity.ReceiptDetailActivity;
import com.rendarex.sdk.activity.redemption.RedemptionActivity;
import com.rendarex.sdk.activity.web.WebActivity;
import com.rendarex.sdk.fragment.receipt.ReceiptListFragment;
import com.rendarex.sdk.util.FragmentActivityIntentBuilder;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.TestObserver;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The user's orders by kind, and items picked from them redeemed with their PIN. */
@RunWith(BackendTestRunner.class)
public class OrdersTest {
    @Before
    public void startBackendAndLogIn() throws InterruptedException {
        Screens.logIn("alex@example.com", "Password1!");
    }

    @Test
    public void theOrdersScreenListsTheItemsByKind() throws Exception {
        Activity orders = Screens.start(new Intent(Screens.app(), OrdersActivity.class));
        Screens.waitForText(orders, "Matchday programme");
        Screens.tap(orders, "Interval");
        Screens.waitForText(orders, "Festival T-shirt (Black, M)");
    }

    /** Settings' "Your receipts" opens the receipt list in FragmentActivity (SettingsFragment.openReceipts). */
    @Test
    public void aReceiptShowsTheOrdersItemsTotalsAndPayment() throws Exception {
        Activity receipts = Screens.start(new FragmentActivityIntentBuilder(Screens.app(), ReceiptListFragment.class)
                .setTitle("Your receipts").build());
        Screens.tap(receipts, "AC-9001");
        Intent next = Screens.next(receipts);
        assertEquals(ReceiptDetailActivity.class.getName(), next.getComponent().getClassName());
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
        pin.setText("0000");
        Screens.click(redemption, R.id.redemption_button);
        assertNotNull(pin.getError());
        pin.setText("4418");
        Screens.click(redemption, R.id.redemption_button);
        assertTrue(redemption.isFinishing());

        BackendTestRunner.idleUntil(() -> "COMPLETED".equals(programmeStatus()));
        assertEquals("COMPLETED", programmeStatus());
    }

    /** J2: an order viewed on the ticket page (WebActivity with AxsWebTicketHandler, as BasketCheckoutHelper opens it) is claimed by its reference. */
    @Test
    public void anOrderViewedOnTheTicketPageIsAddedToTheUsersOrders() throws Exception {
        String url = "https://tickets.example.com/northgate/601?action=viewOrder&eventCode=103";
        Activity web = Screens.start(new Intent(Screens.app(), WebActivity.class).putExtra("url", url)
                .putExtra("ticket-handler", new AxsWebTicketHandler()));
        WebView page = web.findViewById(R.id.web_view);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().startsWith("window.TicketHandler.handleContent("));
        // What that script hands over in a browser: the page's address and its content.
        ((WebTicketHandler) shadowOf(page).getJavascriptInterface("TicketHandler"))
                .handleContent(url, "<a href=\"/order?transid=REF-7731&amp;view=1\">Your order</a>");
        BackendTestRunner.idleUntil(() -> find(9003) != null);
        assertEquals("Pie and a pint", find(9003).getOrderName());
    }

    /** The programme item's status at the server, as the app reads it. */
    private static String programmeStatus() {
        Order order = find(9004);
        return order == null ? null : order.getItemsList().get(0).getNewStatus();
    }

    private static Order find(int orderId) {
        new CacheUtil().clearCacheUrl(CacheUtil.PATH_ORDER);
        TestObserver<List<Order>> orders = new OrderInteractorImpl().getOrderList().subscribeOn(Schedulers.io()).test();
        orders.awaitTerminalEvent();
        for (Order order : orders.values().get(0)) {
            if (order.getOrderId() == orderId) {
                return order;
            }
        }
        return null;
    }
}
