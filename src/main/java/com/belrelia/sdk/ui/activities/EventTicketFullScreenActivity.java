/*
 * Displays one order's ticket in a full-screen EventTicketFragment with the action bar hidden, and
 * closes on the first touch. The order id and the starting page come from the launching intent's
 * "order" and "page" extras.
 */
package com.belrelia.sdk.ui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MotionEvent;

import com.belrelia.sdk.core.analytics.AnalyticsManager;
import com.belrelia.sdk.core.managers.CacheManager;
import com.belrelia.sdk.core.models.Order;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.fragments.EventTicketFragment;

public class EventTicketFullScreenActivity extends BaseActivity {

    @Override
    public boolean dispatchTouchEvent( MotionEvent event ) {
        // Every touch is tracked as a barcode close and finishes the activity, while the event is
        // still passed on to the views.
        AnalyticsManager.getInstance().trackAction("event barcode page", "tapped", "ticket_barcode_close");
        finish();
        return super.dispatchTouchEvent( event );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsManager.getInstance().trackPageView("event barcode page");
        setContentView(R.layout.activity_event_ticket_full_screen);

        String orderId = getIntent().getStringExtra("order");
        // EventTicketFragment reads this order from CacheManager too, so a missing order closes
        // the screen.
        Order order = CacheManager.getInstance().getOrder(orderId);
        if (order == null) {
            finish();
            return;
        }
        // Page defaults to 0 when the intent carries no "page" extra.
        int page = getIntent().getIntExtra("page",0);

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.hide();
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment gets the page and the order id, not the Order object, and is added into
        // R.id.fragment_layout of the layout set above.
        EventTicketFragment eventTicketFragment = EventTicketFragment.create(page,orderId);
        fragmentTransaction.add(R.id.fragment_layout, eventTicketFragment);
        fragmentTransaction.commit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_event_ticket_full_screen, menu);
        return true;
    }
}
