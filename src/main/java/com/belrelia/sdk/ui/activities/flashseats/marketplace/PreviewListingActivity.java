/*
 * Review step that puts selected tickets up for sale. onCreate reads the order id, the selected
 * ticket ids and a JSON TicketListing from the Intent. setUpUserInterface fills the notes, event
 * header and listing panel, shows the confirm button dimmed with no listener, and requests seller
 * fees. Only when fees arrive and the listing fragment exists is the button wired, so a listing
 * cannot be confirmed before fees, quantity and expiration are set on ticketListing. On confirm,
 * listTicketsForSale runs, the new listing is saved in UserManager and tracked, and a dialog leads
 * back to MyEventsActivity.
 */
package com.belrelia.sdk.ui.activities.flashseats.marketplace;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelia.sdk.core.analytics.AnalyticsManager;
import com.belrelia.sdk.core.analytics.AnalyticsUtils;
import com.belrelia.sdk.core.events.flashseats.OnConfirmListingListener;
import com.belrelia.sdk.core.events.flashseats.OnTicketSellerFeesListener;
import com.belrelia.sdk.core.managers.flashseats.MarketPlaceManager;
import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.core.models.flashseats.Event;
import com.belrelia.sdk.core.models.flashseats.OfferListings;
import com.belrelia.sdk.core.models.flashseats.Order;
import com.belrelia.sdk.core.models.flashseats.SellerFeesResponse;
import com.belrelia.sdk.core.models.flashseats.TicketListing;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.UIConstants;
import com.belrelia.sdk.ui.activities.flashseats.FlashSeatsActivity;
import com.belrelia.sdk.ui.activities.flashseats.MyEventsActivity;
import com.belrelia.sdk.ui.fragments.EventDetailsFragment;
import com.belrelia.sdk.ui.utilities.ColorUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreviewListingActivity extends FlashSeatsActivity {

    //region Member Variables
    private EventDetailsFragment.ListingDetailsFragment listingDetailsFragment;
    private Button btnConfirmListing;
    /**
     * Parsed from the Intent JSON, then filled with fee details, quantity, expiration, and after a
     * successful sale the new listing id and creation date.
     */
    private TicketListing ticketListing;
    private Order order;
    /**
     * Its size is the ticket quantity used for the listing, the alert message and the analytics
     * values.
     */
    private List<Long> selectedTicketIds;
    //endregion

    //region Listeners
    final View.OnClickListener btnConfirmListingOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showProgressBarWithOutUserInteraction(R.id.progress_bar);
            MarketPlaceManager.getInstance().listTicketsForSale(selectedTicketIds, ticketListing, new OnConfirmListingListener() {
                @Override
                public void onConfirmListingSuccess(OfferListings offerListings) {
                    // Only the first returned offer id is used. It is stamped with the current
                    // time and saved so that ConfirmedListingActivity can later fetch it with
                    // getListings and show it as the listed date. An empty result skips the save
                    // but still tracks and shows the success alert.
                    if (offerListings.offerListings.size()>0) {
                        ticketListing.setListingId(offerListings.offerListings.get(0).offerListingId);
                        ticketListing.setCreatedDate(new Date());
                        UserManager.getInstance().saveListings(new ArrayList<TicketListing>() {{
                            add(ticketListing);
                        }});
                    }
                    performPostListingTracking();
                    hideProgressBarWithInteraction(R.id.progress_bar);
                    showConfirmListingAlert();
                }
                @Override
                public void onConfirmListingFailed(OfferListings offerListings) {
                    hideProgressBarWithInteraction(R.id.progress_bar);
                    Toast toast;
                    // Shows the server's first error message when there is one, otherwise the
                    // generic note_listing_offer_failed text.
                    if (offerListings != null && offerListings.errorMessages != null && offerListings.errorMessages.length > 0) {
                        toast = Toast.makeText(PreviewListingActivity.this, offerListings.errorMessages[0], Toast.LENGTH_LONG);
                    } else {
                        toast = Toast.makeText(PreviewListingActivity.this, getString(R.string.note_listing_offer_failed), Toast.LENGTH_LONG);
                    }
                    toast.show();
                }
            });
        }
    };
    //endregion

    //region Activity Methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_listing);
        order = UserManager.getInstance().getOrder(getIntent().getLongExtra("selectedOrder", 0L));
        // Unchecked cast from the serializable extra to the list of ticket ids.
        selectedTicketIds = (List<Long>) getIntent().getSerializableExtra(UIConstants.ticket.SELECTED_TICKET_IDS);
        // Gson rebuilds the listing from the JSON string passed by the previous screen.
        ticketListing = new Gson().fromJson(getIntent().getStringExtra(UIConstants.ticket.TICKET_LISTING),TicketListing.class);
        setUpUserInterface();
        prepareForTracking();
    }
    //endregion

    //region setUp Methods
    private void setUpUserInterface() {
        TextView notes = (TextView)findViewById(R.id.txtMyListingNotes);
        // Notes are set only when the view exists and the seller wrote some.
        if (notes!=null && ticketListing.getSellerNotes()!=null) {
            notes.setText(ticketListing.getSellerNotes());
        }

        Event event = order.getEvent();
        EventDetailsFragment eventDetailsFragment = (EventDetailsFragment)getSupportFragmentManager().findFragmentById(R.id.event_details_fragment);
        if (eventDetailsFragment != null) {
            eventDetailsFragment.setEventData(event.getName(), event.getVenueName(), event.getLocalStartDateTime(), event.getTimeZoneAbbr(), false);
        }

        listingDetailsFragment = (EventDetailsFragment.ListingDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.listing_details_fragment);
        if (listingDetailsFragment != null) {
            listingDetailsFragment.setListingData(order, ticketListing);
        }

        TextView lblStep = (TextView)findViewById(R.id.act_lbl_sell_step_Three);
        if (lblStep!=null) {
            // Html.fromHtml renders the markup held in the step label resource.
            lblStep.setText(Html.fromHtml(getResources().getString(R.string.sell_step_three)));
        }

        btnConfirmListing = (Button)findViewById(R.id.btnConfirmListing);
        if (btnConfirmListing!=null) {
            // Dimmed with BUTTON_DISABLED_ALPHA and given a null listener, so it stays inert until
            // getSellerTicketDetails succeeds.
            btnConfirmListing.setTextColor(ColorUtils.setColorAlpha(getResources(), R.color.axsSdkSecondaryColor, UIConstants.ButtonSettings.BUTTON_DISABLED_ALPHA));
            btnConfirmListing.setOnClickListener(null);
        }
        getSellerTicketDetails();
    }
    //endregion

    //region Alerts
    private void showConfirmListingAlert() {
        // Two tickets format alert_confirm_listing with 2, while a single ticket uses the singular
        // alert_confirm_one_listing text.
        String message = String.format(getString(R.string.alert_confirm_listing), selectedTicketIds.size());
        if (selectedTicketIds.size() == 1) {
            message = getString(R.string.alert_confirm_one_listing);
        }
        new AlertDialog.Builder(this)
                .setTitle("Success!")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.title_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The move to MyEventsActivity waits 3000 ms after OK is pressed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gotoEventsView();
                            }
                        }, 3000);
                    }
                })
                .setIcon(R.drawable.axs_default)
                .show();
    }
    //endregion

    //region helper methods
    private void gotoEventsView(){
        Intent myEventsIntent= new Intent(getApplicationContext(), MyEventsActivity.class);
        myEventsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myEventsIntent);
        this.finish();
    }
    //endregion

    //region GetTicketDetails
    private void getSellerTicketDetails() {
        showProgressBarWithOutUserInteraction(R.id.progress_bar);
        MarketPlaceManager.getInstance().getSellerFeesDetails(selectedTicketIds, ticketListing, new OnTicketSellerFeesListener() {
            @Override
            public void onTicketSellerFeesDetailsReceived(SellerFeesResponse sellerFeesResponse) {
                // Without the fragment or a response, nothing is updated and the confirm button
                // stays inert.
                if (listingDetailsFragment!=null && sellerFeesResponse!=null){
                    ticketListing.populateSellerFeeDetails(sellerFeesResponse);
                    // Quantity comes from the number of selected tickets before the fee UI is
                    // built from the listing.
                    ticketListing.setQuantity(selectedTicketIds.size());
                    ticketListing.setExpirationDate(listingDetailsFragment.getExpirationDate());
                    listingDetailsFragment.createSellerFeesUI(ticketListing);
                    if (btnConfirmListing!=null) {
                        btnConfirmListing.setTextColor(ColorUtils.getColor(getResources(), R.color.axsSdkSecondaryTextColor));
                        btnConfirmListing.setOnClickListener(btnConfirmListingOnClickListener);
                    }
                    hideProgressBarWithInteraction(R.id.progress_bar);
                }
            }
            @Override
            public void onTicketSellerFeesDetailsFailed(SellerFeesResponse sellerFeesResponse) {
                hideProgressBarWithInteraction(R.id.progress_bar);
                Toast.makeText(PreviewListingActivity.this, getString(R.string.note_seller_fees_failed), Toast.LENGTH_LONG).show();
            }
        });
    }
    //endregion

    //region Analytics
    private void performPostListingTracking() {
        // The total is the ticket count times the price per ticket with two decimals, so 2 tickets
        // at 45.5 give "91.00"; seller revenue is the listing's total price formatted the same
        // way.
        String totalPrice = String.format("%.2f", (selectedTicketIds.size() * ticketListing.getPricePerTicket()));
        String sellerRevenue = String.format("%.2f", ticketListing.getTotalPrice());
        String quantity = String.format("%d", selectedTicketIds.size());
        // With the values above this yields "event134,event139=2,event140=91.00,event141="
        // followed by the seller revenue.
        String events = String.format("event134,event139=%s,event140=%s,event141=%s", quantity, totalPrice, sellerRevenue);
        Map<String, String> contextData = new HashMap<>();
        contextData.put("events", events);
        contextData.put("eVar41", TextUtils.join("," , selectedTicketIds));
        contextData.put("prop31", TextUtils.join("," , selectedTicketIds));
        // Product data pairs the event name with the quantity and seller revenue strings built
        // above.
        contextData.putAll(AnalyticsUtils.contextDataProducts(order.getEvent().getName(), quantity, sellerRevenue));
        AnalyticsManager.getInstance().trackPageView(getTrackPageName(), contextData);
    }

    /**
     * Load-time tracking sets event158, the event and product context, and the comma-joined
     * selected ticket ids under both eVar41 and prop31.
     */
    private void prepareForTracking() {
        setTrackPageName("fs listing review");
        setTrackPageType("fs sell flow");
        getTrackContextDataOnLoad().putAll(AnalyticsUtils.contextDataForEvent(order.getEvent()));
        getTrackContextDataOnLoad().putAll(AnalyticsUtils.contextDataProducts(order.getEvent().getName()));
        getTrackContextDataOnLoad().put("events", "event158");
        getTrackContextDataOnLoad().put("eVar41", TextUtils.join("," , selectedTicketIds));
        getTrackContextDataOnLoad().put("prop31", TextUtils.join("," , selectedTicketIds));
    }
    //endregion

}
