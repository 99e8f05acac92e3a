/*
 * Shows the tickets of one stored order as a read-only list. onCreate looks up the order by the id
 * passed in the intent, hands that id to the embedded list fragment with selection turned off,
 * then records a page view.
 */
package com.belrelia.sdk.ui.activities.flashseats;

import android.os.Bundle;
import android.view.Menu;

import com.belrelia.sdk.core.analytics.AnalyticsManager;
import com.belrelia.sdk.core.analytics.AnalyticsUtils;
import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.core.models.flashseats.Order;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.fragments.TicketListFragment;
import com.belrelia.sdk.ui.listeners.OnTicketListCheckedListener;

public class TicketListActivity extends FlashSeatsActivity implements OnTicketListCheckedListener {

    private Order order;

    private void prepareForTracking() {
        // Automatic on-load tracking is turned off because this method sends the page view itself,
        // after merging the event context and page context into the shared on-load map.
        setTrackingOnLoadEnabled(false);
        setTrackPageName("fs view tickets");
        setTrackPageType("fs my events");
        getTrackContextDataOnLoad().putAll(AnalyticsUtils.contextDataForEvent(order.getEvent()));
        getTrackContextDataOnLoad().putAll(AnalyticsUtils.contextDataForPageLoad(getTrackPageName(), getTrackPageType()));
        AnalyticsManager.getInstance().trackPageView(getTrackPageName(), getTrackContextDataOnLoad());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_view_tickets, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_flash_seats_ticket_list);

        // The order id arrives as a long extra under "selectedOrder"; 0 is used when the extra is
        // absent.
        long selectedOrderId = this.getIntent().getLongExtra("selectedOrder", 0);
        this.order = UserManager.getInstance().getOrder(selectedOrderId);

        TicketListFragment ticketListfragment = (TicketListFragment) this.getSupportFragmentManager().findFragmentById(R.id.ticket_list_fragment);
        if (ticketListfragment != null) {
            ticketListfragment.setOrderId(this.order.getOrderId());
            ticketListfragment.setTicketSelectionEnabled(false);
        }

        // Runs last because it reads the event from the order loaded above.
        this.prepareForTracking();
    }

    @Override
    public void onTicketRowChecked(int position) {

    }
}
