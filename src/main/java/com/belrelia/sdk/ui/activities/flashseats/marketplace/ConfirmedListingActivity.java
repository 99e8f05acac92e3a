/*
 * Shows one existing ticket listing of an order and lets the seller retract it. onCreate reads the
 * order id, listing id and seat labels from the Intent, then setUpUserInterface fills the event
 * header, fetches seller fees to fill the listing panel, and wires the retract button. Retracting
 * goes through showRetractAlert, then retractListing after a 3 second delay, then
 * showConfirmRetractAlert, which after another 3 seconds opens MyEventsActivity and finishes this
 * screen. The order and listingId fields are shared by every step, and listedTicketIds turns them
 * into the ticket ids used for the fee request and for analytics.
 */
package com.belrelia.sdk.ui.activities.flashseats.marketplace;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelia.sdk.core.analytics.AnalyticsManager;
import com.belrelia.sdk.core.analytics.AnalyticsUtils;
import com.belrelia.sdk.core.events.flashseats.OnListingRetractListener;
import com.belrelia.sdk.core.events.flashseats.OnTicketSellerFeesListener;
import com.belrelia.sdk.core.managers.flashseats.MarketPlaceManager;
import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.core.models.flashseats.Event;
import com.belrelia.sdk.core.models.flashseats.Order;
import com.belrelia.sdk.core.models.flashseats.SellerFeesResponse;
import com.belrelia.sdk.core.models.flashseats.Ticket;
import com.belrelia.sdk.core.models.flashseats.TicketListing;
import com.belrelia.sdk.core.utils.DateUtils;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.FlashSeatsActivity;
import com.belrelia.sdk.ui.activities.flashseats.MyEventsActivity;
import com.belrelia.sdk.ui.fragments.EventDetailsFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfirmedListingActivity extends FlashSeatsActivity {

    /**
     * Found in setUpUserInterface; when the layout has no such fragment, seller fees are never
     * requested and the listing panel stays empty.
     */
    private EventDetailsFragment.ListingDetailsFragment listingDetailsFragment;
    private Button btnRetract;
    /**
     * Looked up in UserManager by the "selectedOrder" extra; its event feeds the header and
     * tracking, and its listed tickets feed the retract count and ticket id lists.
     */
    private Order order;
    /**
     * Defaults to 0 when the extra is absent; it selects the listing from UserManager, the order's
     * tickets for that listing, and the listing to retract.
     */
    private Long listingId;
    /**
     * Display text only, copied into the listing panel after the seller fee response arrives.
     */
    private String section, row, seat;

    /**
     * Only opens the confirmation dialog; nothing is retracted until the user accepts it.
     */
    final View.OnClickListener btnRetractClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showRetractAlert();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_listing);
        order = UserManager.getInstance().getOrder(getIntent().getLongExtra("selectedOrder", 0L));
        listingId = getIntent().getLongExtra("listingId", 0L);
        section = getIntent().getStringExtra("section");
        row = getIntent().getStringExtra("row");
        seat = getIntent().getStringExtra("seat");

        // Runs before tracking setup, and both read the order loaded just above.
        setUpUserInterface();
        prepareForTracking();
    }

    private void prepareForTracking() {
        setTrackPageName("fs listing retract");
        setTrackPageType("fs sell flow");
        // eVar41 and prop31 below both carry the comma-joined ticket ids, so tickets 11 and 12
        // give "11,12".
        getTrackContextDataOnLoad().putAll(AnalyticsUtils.contextDataForEvent(order.getEvent()));
        getTrackContextDataOnLoad().put("events", "event159");
        getTrackContextDataOnLoad().put("eVar41", TextUtils.join("," , listedTicketIds()));
        getTrackContextDataOnLoad().put("prop31", TextUtils.join("," , listedTicketIds()));
    }

    private void setUpSellerFeeDetails() {
        // Asks UserManager for the listing through a one-element list; if nothing matches, no
        // request is made and no progress bar is shown.
        List<TicketListing> listings = UserManager.getInstance().getListings(new ArrayList<Long>() {{
            add(listingId);
        }});
        if(listings.size()>0) {
            final TicketListing listing = listings.get(0);
            // The bar blocks interaction until one of the callbacks below hides it.
            showProgressBarWithOutUserInteraction(R.id.progress_bar);
            MarketPlaceManager.getInstance().getSellerFeesDetails(listedTicketIds(), listing, new OnTicketSellerFeesListener() {
                @Override
                public void onTicketSellerFeesDetailsReceived(SellerFeesResponse sellerFeesResponse) {
                    if (sellerFeesResponse != null) {
                        listing.populateSellerFeeDetails(sellerFeesResponse);
                        // The expiration date is copied from the fragment onto the listing before
                        // setListingData and createSellerFeesUI, so the rebuilt panel renders that
                        // value.
                        listing.setExpirationDate(listingDetailsFragment.getExpirationDate());
                        listingDetailsFragment.setListingData(order, listing);
                        listingDetailsFragment.createSellerFeesUI(listing);


                        // Section, row and seat come from the Intent extras rather than from the
                        // fetched listing.
                        TextView txtSection = (TextView) ConfirmedListingActivity.this.findViewById(R.id.listing_section);
                        txtSection.setText(section);

                        TextView txtRow = (TextView) ConfirmedListingActivity.this.findViewById(R.id.listing_row);
                        txtRow.setText(row);

                        TextView txtSeat = (TextView) ConfirmedListingActivity.this.findViewById(R.id.listing_seat);
                        txtSeat.setText(seat);

                        TextView listedDate = (TextView) ConfirmedListingActivity.this.findViewById(R.id.txtListedDate);
                        // Falls back to the plain title_lower_listed text when the listing has no
                        // created date; otherwise the txt_listing_date format gets the string
                        // built by stringFromDate.
                        String dateString = getString(R.string.title_lower_listed);
                        if (listing.getCreatedDate() != null) {
                            String formattedDate = ConfirmedListingActivity.this.stringFromDate(listing.getCreatedDate());
                            dateString = String.format(getString(R.string.txt_listing_date), formattedDate);
                        }
                        listedDate.setText(dateString);
                        hideProgressBarWithInteraction(R.id.progress_bar);
                    }
                }

                @Override
                public void onTicketSellerFeesDetailsFailed(SellerFeesResponse sellerFeesResponse) {
                    // On failure only a toast is shown; the listing panel keeps whatever the
                    // fragment already had.
                    hideProgressBarWithInteraction(R.id.progress_bar);
                    Toast.makeText(ConfirmedListingActivity.this, getString(R.string.note_seller_fees_failed), Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    private void setUpUserInterface() {
        Event event = order.getEvent();
        EventDetailsFragment eventDetailsFragment = (EventDetailsFragment)getSupportFragmentManager().findFragmentById(R.id.event_details_fragment);
        if (eventDetailsFragment != null) {
            eventDetailsFragment.setEventData(event.getName(), event.getVenueName(), event.getLocalStartDateTime(), event.getTimeZoneAbbr(), false);
            // Makes the header fragment's root view transparent so the activity background shows
            // through.
            eventDetailsFragment.getView().setBackgroundResource(android.R.color.transparent);
        }

        listingDetailsFragment = (EventDetailsFragment.ListingDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.listing_details_fragment);
        // Fees are only requested when the fragment exists, because the success callback writes
        // straight into it.
        if (listingDetailsFragment != null) {
            setUpSellerFeeDetails();
        }

        btnRetract = (Button)findViewById(R.id.btnRetract);
        if(btnRetract!=null){
            btnRetract.setOnClickListener(btnRetractClickListener);
        }
    }

    //region Alerts

    private void showRetractAlert() {
        // The count picks the message: three tickets format alert_confirm_listing with 3, while
        // exactly one ticket uses the singular alert_confirm_one_listing string.
        Set<Ticket> tickets = order.listedTickets(listingId);
        String message = String.format(getString(R.string.alert_confirm_listing), tickets.size());
        if (tickets.size() == 1) {
            message = getString(R.string.alert_confirm_one_listing);
        }
        // Not cancelable, so back or outside taps cannot dismiss it; the user must choose yes or
        // no.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_retract_success))
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.dialog_revoke_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The progress bar appears at once, and retractListing only runs 3000 ms
                        // later through a Handler on the current thread's looper.
                        showProgressBarWithOutUserInteraction(R.id.progress_bar);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                retractListing();
                            }
                        }, 3000);
                    }
                })
                .setNegativeButton(getString(R.string.dialog_revoke_no), new DialogInterface.OnClickListener() {
                    // Choosing no just closes the dialog and leaves the listing in place.
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //keep the listing
                    }
                })
                .setIcon(R.drawable.axs_default)
                .show();
    }


    private void showConfirmRetractAlert() {
        // Shows the progress bar again while the done dialog is up; it is hidden only after OK is
        // pressed and the 3 second delay ends, right before navigating away.
        showProgressBarWithOutUserInteraction(R.id.progress_bar);
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(getString(R.string.txt_retract_listing_done))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.title_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressBarWithInteraction(R.id.progress_bar);
                                gotoEventsView();
                            }
                        }, 3000);

                    }
                })
                .setIcon(R.drawable.axs_default)
                .show();
    }

    //endregion

    //region helper Methods



    private void gotoEventsView(){
        Intent myEventsIntent= new Intent(getApplicationContext(), MyEventsActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing MyEventsActivity in the task has the
        // activities above it cleared, and finish removes this screen as well.
        myEventsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myEventsIntent);
        this.finish();
    }

    /**
     * Collects the ids of the order's tickets under listingId, in the iteration order of the
     * returned set; the result is empty when no ticket matches.
     */
    private List<Long> listedTicketIds() {
        List<Long> ticketIdList = new ArrayList<>();
        for (Ticket ticket:order.listedTickets(listingId)) {
            ticketIdList.add(ticket.getTicketId());
        }
        return ticketIdList;
    }

    /**
     * Builds text of the form "<MM/dd/yy> at 2:05 PM <zone>", with both formatters using the
     * device default locale and time zone. The zone part is the long display name of the default
     * time zone, passed through DateUtils.getTrimmedTimeZone.
     */
    private String stringFromDate(Date myDate) {
        SimpleDateFormat mzSimpleDateFormat = new SimpleDateFormat("MM/dd/yy");
        String date = mzSimpleDateFormat.format(myDate);
        SimpleDateFormat formatter = new SimpleDateFormat("h:mm a");
        GregorianCalendar c = new GregorianCalendar();
        // The millisecond value is passed in, which DateFormat.format(Object) accepts as a Number.
        String time = formatter.format(myDate.getTime());
        String finalDate = date + " at " + time + " " + DateUtils.getTrimmedTimeZone(c.getTimeZone().getDisplayName());
        return finalDate;
    }

    private void retractListing() {
        // On success the retract is tracked, the bar is hidden and the done dialog is shown; on
        // failure only a toast appears, so the user stays here and can try again.
        MarketPlaceManager.getInstance().retractTicketListing(listingId, new OnListingRetractListener() {
            @Override
            public void onListingRetractSuccess(Object o) {
                // Tracked before the dialog, while the order's ticket ids are still readable from
                // memory.
                performPostRetractTracking();
                hideProgressBarWithInteraction(R.id.progress_bar);
                showConfirmRetractAlert();
            }
            @Override
            public void onListingRetractFailed(Object o) {
                hideProgressBarWithInteraction(R.id.progress_bar);
                Toast.makeText(ConfirmedListingActivity.this, getString(R.string.note_retract_failed), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Sends event136 with the same comma-joined ticket ids under the page name set in
     * prepareForTracking.
     */
    private void performPostRetractTracking() {
        Map<String, String> contextData = new HashMap<>();
        contextData.put("events", "event136");
        contextData.put("eVar41", TextUtils.join("," , listedTicketIds()));
        contextData.put("prop31", TextUtils.join("," , listedTicketIds()));
        AnalyticsManager.getInstance().trackPageView(getTrackPageName(), contextData);
    }

    //endregion
}
