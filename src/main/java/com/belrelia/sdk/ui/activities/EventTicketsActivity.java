/*
 * Shows the tickets of one cached order: an event header, a swipeable pager with one page per
 * ticket, and a share button. Every onResume rebuilds the whole screen through setupTicketScreen,
 * which reloads the order from CacheManager using the order number in the "selectedOrder" extra
 * and closes the screen if the order is absent. Only the first product and its first event are
 * used. The ticket list is that product's tickets sorted by name, and the pager count, the
 * tapped-page lookup and the share check all read this sorted list. A confirmed revoke calls
 * TicketAPI, marks the barcode Available in the cache on success, and rebuilds the screen.
 */
package com.belrelia.sdk.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.TextView;

import com.belrelia.sdk.core.analytics.AnalyticsManager;
import com.belrelia.sdk.core.enums.BarcodeStatus;
import com.belrelia.sdk.core.managers.CacheManager;
import com.belrelia.sdk.core.models.Event;
import com.belrelia.sdk.core.models.Order;
import com.belrelia.sdk.core.models.Product;
import com.belrelia.sdk.core.models.Ticket;
import com.belrelia.sdk.core.ticket_api.TicketAPI;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.UIConstants;
import com.belrelia.sdk.ui.fragments.EventTicketFragment;
import com.belrelia.sdk.ui.utilities.ColorUtils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class EventTicketsActivity extends BaseActivity {

    /**
     * Index of the only product and the only event this screen reads from an order.
     */
    private static final int FIRST_OBJECT = 0;
    private PagerAdapter eventTicketPagerAdapter;

    /**
     * X coordinate of the last ACTION_DOWN on the pager, compared with endLocation to tell a tap
     * from a swipe.
     */
    private float startLocation;
    private float endLocation;
    private ViewPager eventTicketPager;
    private Order selectedOrder;
    /**
     * Holds the result of the latest getEventTickets call, which replaces it on every call.
     */
    private List<Ticket> eventTickets;

    /**
     * Dims the share text to the disabled alpha and blocks clicks; a missing button is ignored.
     */
    private void disableShareButton() {
        Button shareTicketsButton = (Button) findViewById(R.id.share_tickets);

        if (shareTicketsButton != null) {
            shareTicketsButton.setTextColor(ColorUtils.setColorAlpha(getResources(), R.color.axsSdkSecondaryColor, UIConstants.ButtonSettings.BUTTON_DISABLED_ALPHA));
            shareTicketsButton.setEnabled(false);
        }
    }

    private void enableShareButton() {
        Button shareTicketsButton = (Button) findViewById(R.id.share_tickets);

        if (shareTicketsButton != null) {
            shareTicketsButton.setTextColor(ColorUtils.getColor(getResources(), R.color.axsSdkSecondaryTextColor));
            shareTicketsButton.setEnabled(true);
        }
    }

    /**
     * Sorts the first product's ticket list in place and returns it. Names are compared with
     * String.compareTo, which is case-sensitive and character by character, so "Ticket 10" sorts
     * before "Ticket 2". Each call sorts the list again, and the adapter's getCount calls it
     * often. Repeated sorts of the same names give the same order, so pager positions stay stable.
     */
    private List<Ticket> getEventTickets() {
        eventTickets = selectedOrder.getProducts().get(FIRST_OBJECT).getTickets();
        Collections.sort(eventTickets, new Comparator<Ticket>() {
            @Override
            public int compare(Ticket o1, Ticket o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });
        return eventTickets;
    }

    private Product getProduct() {
        return selectedOrder.getProducts().get(FIRST_OBJECT);
    }

    /**
     * Builds the revoke request from the first product's code, this ticket's item number, name and
     * fulfillment id, and the order's number and ticketing system.
     */
    private TicketAPI getTicketAPI(Ticket ticket) {
        String productCode = getProduct().getProductCode();
        int itemNumber = ticket.getItemNumber();
        String ticketDescription = ticket.getName();
        String fulfilmentId = ticket.getFulfillmentId();
        String orderNumber = selectedOrder.getOrderNumber();
        String externalSource = selectedOrder.getTicketingSystem();

        return new TicketAPI(productCode, itemNumber, ticketDescription, fulfilmentId, orderNumber, externalSource);
    }

    /**
     * A ticket can be shared only when all four tests pass: forwarding is allowed, the barcode is
     * still Available, it has no original customer name, and it has a fulfillment id. The status
     * id is compared with the constant's ordinal, so the numeric ids must match the order of the
     * constants in BarcodeStatus.
     */
    private boolean isTicketSendable(Ticket ticket) {
        int barCodeStatusId = ticket.getBarcodeStatusId();
        return ticket.getForwardAllowed() &&
                barCodeStatusId == BarcodeStatus.Available.ordinal() &&
                ticket.getBarcodeOriginalCustomerName() == null &&
                ticket.getFulfillmentId() != null;
    }

    private void performTicketRevoke(final Ticket ticket) {
        // The callback is an anonymous class, so the activity is held here to serve as the
        // dialog's context.
        final BaseActivity activity = this;
        TicketAPI ticketAPI = getTicketAPI(ticket);
        ticketAPI.revokeTicket(new com.belrelia.sdk.core.Callback() {

            @Override
            public void onSuccess(Object object) {
                // The cache is updated before the rebuild, so setupTicketScreen reloads the order
                // with this ticket already marked Available.
                CacheManager.getInstance().setTicketBarcodeStatus(ticket, BarcodeStatus.Available);
                setupTicketScreen();
            }

            @Override
            public void onFailure(Exception exception) {
                // Shows the exception's message in a dialog that only its button can close; the
                // button does nothing else.
                new AlertDialog.Builder(activity)
                        .setTitle("")
                        .setMessage(exception.getLocalizedMessage())
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.dialog_revoke_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setIcon(R.drawable.axs_default)
                        .show();
            }
        });
    }

    private void setUpButtonListeners() {
        Button shareTicketsButton = (Button) findViewById(R.id.share_tickets);

        shareTicketsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.getInstance().trackAction("event tickets page", "tapped", "ticket_share");
                // For multi-day orders, sharing is refused and the button stays disabled until the
                // next setupTicketScreen calls updateShareButtonStatus again.
                if(selectedOrder.getIsMultiDay()){
                    disableShareButton();
                    showMultiDayAlert();
                }else{
                    Intent intent = new Intent(getApplicationContext(), TicketSharingActivity.class);
                    // This screen receives an order number under "selectedOrder", but it sends the
                    // whole Order object to the sharing screen under the same key.
                    intent.putExtra("selectedOrder", selectedOrder);
                    startActivity(intent);
                }
            }
        });
    }

    private void setUpEventDetails() {
        Product product = selectedOrder.getProducts().get(FIRST_OBJECT);
        Event event = product.getEvents().get(FIRST_OBJECT);

        TextView ticketCount = (TextView) findViewById(R.id.ticket_count);
        TextView starting = (TextView) findViewById(R.id.starting);
        TextView month = (TextView) findViewById(R.id.month);
        TextView day = (TextView) findViewById(R.id.day);
        TextView weekDay = (TextView) findViewById(R.id.weekday);
        TextView title = (TextView) findViewById(R.id.title);
        TextView venueName = (TextView) findViewById(R.id.venue_name);
        TextView time = (TextView) findViewById(R.id.time);

        // The count is the size of the first product's ticket list.
        ticketCount.setText(Integer.toString(product.getTickets().size()));
        Date date = event.getEventStartDate();
        if (date != null) {
            try {
                DateFormat formatter = new SimpleDateFormat("LLL");
                // Every part of the date is formatted in the venue's time zone, so the month, day
                // and weekday show the venue's local date even when the device is in another zone.
                // TimeZone.getTimeZone falls back to GMT for an unknown id.
                formatter.setTimeZone(TimeZone.getTimeZone(event.getVenue().getTimezoneName()));
                month.setText(formatter.format(date).toUpperCase());

                formatter = new SimpleDateFormat("d");
                formatter.setTimeZone(TimeZone.getTimeZone(event.getVenue().getTimezoneName()));
                day.setText(formatter.format(date));

                formatter = new SimpleDateFormat("EEE");
                formatter.setTimeZone(TimeZone.getTimeZone(event.getVenue().getTimezoneName()));
                weekDay.setText(formatter.format(date).toUpperCase());

                formatter = new SimpleDateFormat("h:mm a");
                formatter.setTimeZone(TimeZone.getTimeZone(event.getVenue().getTimezoneName()));
                // A 12-hour time followed by the zone's long display name.
                time.setText(formatter.format(date)+" "+formatter.getTimeZone().getDisplayName());

            } catch (Exception e) {
                // After a failure, the remaining fields keep the text from the freshly inflated
                // layout.
                Log.e(getClass().getName(), e.getMessage());
            }
        } else {
            // With no start date, "TBD" goes in the day slot and the other date fields are
            // blanked.
            day.setText("TBD");
            month.setText("");
            weekDay.setText("");
            time.setText("");
        }
        title.setText(event.getTitle());
        venueName.setText(event.getVenue().getVenueTitle());
    }

    private void setupTicketScreen() {
        // Inflates the layout again on every call, so all views, the adapter and the listeners are
        // created fresh here.
        setContentView(R.layout.activity_event_tickets);

		/* Retrieve order from the cache */
        String orderNumber = getIntent().getStringExtra("selectedOrder");
        // The extra holds an order number, not the order; an order missing from the cache closes
        // the screen.
        selectedOrder = CacheManager.getInstance().getOrder(orderNumber);
        if (selectedOrder == null) {
            finish();
            return;
        }

        // These steps all read selectedOrder, which is why they come after the null check. The
        // button listener is attached before the button's state is set.
        setUpEventDetails();
        setUpButtonListeners();
        updateShareButtonStatus();

        eventTicketPager = (ViewPager) findViewById(R.id.event_ticket_pager);
        eventTicketPagerAdapter = new EventTicketSlidePagerAdapter(getSupportFragmentManager());
        // A new adapter on a new pager starts again at page 0.
        eventTicketPager.setAdapter(eventTicketPagerAdapter);

        SmartTabLayout viewPagerTab = (SmartTabLayout)findViewById(R.id.viewPagerTab);
        viewPagerTab.setViewPager(eventTicketPager);

        eventTicketPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Only horizontal distance is measured, so a vertical drag with little
                        // sideways movement still counts as a tap. For example, with a slop of 24
                        // px, a down at x=100 and an up at x=110 differ by 10 and open the full
                        // view.
                        startLocation = event.getX();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        endLocation = event.getX();

                        // A touch that ends within the touch slop of where it started is a tap, not a swipe
                        if (Math.abs(endLocation - startLocation) < ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                            showFullViewTicket();
                        }
                        break;
                    }
                    case MotionEvent.ACTION_SCROLL:
                        AnalyticsManager.getInstance().trackAction("event tickets page", "swiped", "ticket_barcode");
                        break;
                }
                // Returning false leaves the event unconsumed, so the ViewPager still handles the
                // swipe itself.
                return false;
            }
        });
    }

    private void showFullViewTicket() {
        // The pager position indexes the same sorted list that sizes the adapter, so page n is the
        // n-th ticket by name.
        Ticket ticket = getEventTickets().get(eventTicketPager.getCurrentItem());

        int barcodeStatusId = ticket.getBarcodeStatusId();
        // The full view opens only for a valid barcode that has not been forwarded; otherwise a
        // tap does nothing.
        if (ticket.getBarcodeIsValid() && barcodeStatusId != BarcodeStatus.Forwarded.ordinal()) {
            AnalyticsManager.getInstance().trackAction("event tickets page", "tapped", "ticket_barcode_open");
            Intent intent = new Intent(getApplicationContext(), EventTicketFullScreenActivity.class);
            // The full-screen screen gets the order id and the page position, not the order number
            // this screen was given.
            intent.putExtra("order", selectedOrder.getOrderId());
            intent.putExtra("page", eventTicketPager.getCurrentItem());
            startActivity(intent);
        }
    }

    private void showMultiDayAlert() {
        // A non-cancelable notice; its OK button only dismisses it.
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(R.string.dialog_multiday_event_message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.title_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(R.drawable.axs_default)
                .show();
    }

    private void updateShareButtonStatus() {
        // Starts disabled and is enabled once by the first sendable ticket. For example, with
        // three tickets of which only the second is sendable, the loop enables the button and
        // stops there. A status of "cancel" in any case keeps the button disabled.
        disableShareButton();

        if(!selectedOrder.getOrderStatus().equalsIgnoreCase("cancel")){
            for (Ticket ticket : getEventTickets()) {
                if (isTicketSendable(ticket)) {
                    enableShareButton();
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set here. onResume always follows onCreate and builds the screen.
        setTrackPageName("event tickets page");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_event_tickets, menu);

        return true;
    }

    @Override
    protected void onResume() {
        // Rebuilding here makes the screen show the cache as it stands each time the activity
        // comes back to the foreground.
        setupTicketScreen();
        super.onResume();
    }

    public void revokeTicket(final Ticket ticket) {
        // When offline, no dialog is shown and no request is made.
        if (!isNetworkAvailable()) {
            handleOfflineScenario();
            return;
        }

        AnalyticsManager.getInstance().trackAction("event tickets page", "tapped", "ticket_revoke");

        // The recipient's first and last names are joined with a space and put into the localized
        // confirmation text.
        String name = ticket.getBarcodeForwardedFirstName() + " " + ticket.getBarcodeForwardedLastName();
        String message = String.format(getResources().getString(R.string.dialog_revoke_message), name);
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.dialog_revoke_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the Yes button starts the network revoke; No just closes the
                        // dialog.
                        performTicketRevoke(ticket);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.dialog_revoke_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(R.drawable.axs_default)
                .show();
    }

    /**
     * A simple pager adapter that represents order object to the page.
     */
    private class EventTicketSlidePagerAdapter extends FragmentStatePagerAdapter {
        /**
         * A state pager adapter keeps only nearby pages alive and recreates the others from
         * position and order id.
         */
        public EventTicketSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Re-reads and re-sorts the tickets each time, so the page count always matches the
            // first product's current ticket list.
            return getEventTickets().size();
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets only its position and the order id, not the Ticket object.
            return EventTicketFragment.create(position, selectedOrder.getOrderId());
        }
    }
}
