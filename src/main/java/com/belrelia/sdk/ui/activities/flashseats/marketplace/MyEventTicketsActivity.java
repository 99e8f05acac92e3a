/*
 * Shows the tickets of one order as a vertical list under an event header. onCreate looks up the
 * order by the "selectedOrder" Intent id, fills the header fragment when it is present, then
 * builds the list from MyEventTicketsAdapter.getAdapterItemList(order) and records page tracking
 * data.
 */
package com.belrelia.sdk.ui.activities.flashseats.marketplace;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.belrelia.sdk.core.analytics.AnalyticsUtils;
import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.core.models.flashseats.Event;
import com.belrelia.sdk.core.models.flashseats.Order;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.FlashSeatsActivity;
import com.belrelia.sdk.ui.activities.flashseats.adapters.MyEventTicketsAdapter;
import com.belrelia.sdk.ui.fragments.EventDetailsFragment;

public class MyEventTicketsActivity extends FlashSeatsActivity{

    private RecyclerView eventDetailsList;
    private EventDetailsFragment eventDetailsFragment;
    private LinearLayoutManager layoutManager;
    private MyEventTicketsAdapter eventTicketsAdapter;
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myevent_tickets);
        // The id defaults to 0 when the extra is absent; the order's event then fills the header
        // and the tracking data.
        order = UserManager.getInstance().getOrder(getIntent().getLongExtra("selectedOrder", 0L));
        Event event = order.getEvent();
        eventDetailsFragment = (EventDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.event_details_fragment);
        if (eventDetailsFragment != null) {
            eventDetailsFragment.setEventData(event.getName(), event.getVenueName(), event.getLocalStartDateTime(), event.getTimeZoneAbbr(), false);
        }

        // Must be found before setUpListView runs, since that method attaches the adapter to this
        // view.
        eventDetailsList = (RecyclerView) findViewById(R.id.event_details_list);
        setUpListView();

        prepareForTracking();
    }

    private void prepareForTracking() {
        setTrackPageName("fs my event detail");
        setTrackPageType("fs my events");
        // Adds the order's event context data to the load-time tracking map under the page name
        // and type set above.
        getTrackContextDataOnLoad().putAll(AnalyticsUtils.contextDataForEvent(order.getEvent()));
    }

    /**
     * The adapter and layout manager are created only on the first call; later calls do nothing,
     * so the list is not rebuilt from a changed order.
     */
    public void setUpListView(){

        if(eventTicketsAdapter == null){
            eventTicketsAdapter = new MyEventTicketsAdapter(MyEventTicketsAdapter.getAdapterItemList(order), this);
            eventDetailsList.setAdapter(eventTicketsAdapter);
            layoutManager = new LinearLayoutManager(this);
            eventDetailsList.setLayoutManager(layoutManager);
        }


    }

}
