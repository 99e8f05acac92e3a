/*
 * Runs the second sell screen, reached from TicketSellActivity when the order has more than two
 * transferable tickets. It reads the order id and the list of chosen ticket ids from the intent.
 * It then shows the listing form and enables the preview button whenever the form reports itself
 * valid. On a valid tap it packs the form fields into a TicketListing as JSON and opens
 * PreviewListingActivity with the same order and ticket ids. onCreate looks up the button before
 * the form's change listener is attached, because that listener restyles the button.
 */
package com.belrelia.sdk.ui.activities.flashseats.marketplace;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrelia.sdk.core.analytics.AnalyticsUtils;
import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.core.models.flashseats.Event;
import com.belrelia.sdk.core.models.flashseats.Order;
import com.belrelia.sdk.core.models.flashseats.TicketListing;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.UIConstants;
import com.belrelia.sdk.ui.activities.flashseats.FlashSeatsActivity;
import com.belrelia.sdk.ui.fragments.EventDetailsFragment;
import com.belrelia.sdk.ui.fragments.TicketSellDetailsFragment;
import com.belrelia.sdk.ui.listeners.OnFormFieldChangeListener;
import com.belrelia.sdk.ui.utilities.ColorUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TicketSellDetailsActivity extends FlashSeatsActivity {

    private Order order;
    private TicketSellDetailsFragment ticketSellDetailsFragment;
    private Button btnPreviewListing;

    private boolean isFormValid = false;
    /**
     * Comes from the intent rather than from a ticket list, and is forwarded unchanged to the
     * preview screen.
     */
    private List<Long> selectedTicketIds;

    private TextView txtPricePerTicket;

    /**
     * The form is validated again on tap; a hidden form bypasses it, mirroring the first screen.
     */
    final View.OnClickListener btnPreviewListingOnClickListener = new View.OnClickListener() {
        public void onClick(final View v) {
            Log.d("test", "clicked");
            if (ticketSellDetailsFragment.validateForm() || !ticketSellDetailsFragment.isVisible()) {
                gotoPreviewListingActivity();
            }
        }
    };

    private void gotoPreviewListingActivity() {
        Intent intent = new Intent(this, PreviewListingActivity.class);
        intent.putExtra("selectedOrder", order.getOrderId());

        TicketListing ticketListing = new TicketListing();
        ticketListing.setPricePerTicket(Float.valueOf(ticketSellDetailsFragment.getPricePerTicket()));
        ticketListing.setSplitFormat(ticketSellDetailsFragment.getSplitOption());
        ticketListing.setExpirationFormat(ticketSellDetailsFragment.getListExpireOption());
        ticketListing.setSellerNotes(ticketSellDetailsFragment.getMessage());
        ticketListing.setIsAlertsForNewBidsEnabled(ticketSellDetailsFragment.getEmailAlertsOption());

        // These are the same ids TicketSellActivity put in as an ArrayList, passed along as a
        // Serializable extra.
        intent.putExtra(UIConstants.ticket.SELECTED_TICKET_IDS, (ArrayList<Long>) selectedTicketIds);
        intent.putExtra(UIConstants.ticket.TICKET_LISTING, new Gson().toJson(ticketListing));

        startActivity(intent);
    }

    private void prepareForTracking() {
        // Tracked with its own page name, event tag and variable key, which keeps this step apart
        // from the first sell screen.
        setTrackPageName("fs listing options price");
        setTrackPageType("fs sell flow");

        getTrackContextDataOnLoad().putAll(AnalyticsUtils.contextDataForEvent(order.getEvent()));
        getTrackContextDataOnLoad().putAll(AnalyticsUtils.contextDataProducts(order.getEvent().getName()));
        getTrackContextDataOnLoad().put("events", "event157");
        getTrackContextDataOnLoad().put("eVar107", "Sell");
    }

    private void setUpUserInterface() {
        final Event event = order.getEvent();

        EventDetailsFragment eventDetailsFragment = (EventDetailsFragment) this.getSupportFragmentManager().findFragmentById(R.id.event_details_fragment);
        if (eventDetailsFragment != null) {
            eventDetailsFragment.setEventData(event.getName(), event.getVenueName(), event.getLocalStartDateTime(), event.getTimeZoneAbbr(), false);
        }

        // Uses the act_ prefixed ids of this activity's own layout, not the ones used in
        // activity_ticket_sell.
        ticketSellDetailsFragment = (TicketSellDetailsFragment) this.getSupportFragmentManager().findFragmentById(R.id.act_ticket_sell_details_fragment);
        ticketSellDetailsFragment.setOnChangeListener(new OnFormFieldChangeListener() {
            @Override
            public void onFieldChange(boolean isFormValid) {
                TicketSellDetailsActivity.this.isFormValid = isFormValid;
                validateTicketAndUserData();
            }
        });

        TextView step_Two = (TextView)findViewById(R.id.act_lbl_sell_step_Two);
        if(step_Two != null) {
            step_Two.setText(Html.fromHtml(getResources().getString(R.string.sell_step_two)));
        }
    }

    private void validateTicketAndUserData() {
        // Only form validity matters here, since the tickets were chosen on the previous screen.
        if (isFormValid) {
            this.btnPreviewListing.setTextColor(ColorUtils.getColor(getResources(), R.color.axsSdkSecondaryTextColor));
            this.btnPreviewListing.setOnClickListener(btnPreviewListingOnClickListener);
        } else {
            this.btnPreviewListing.setTextColor(ColorUtils.setColorAlpha(getResources(), R.color.axsSdkSecondaryColor, UIConstants.ButtonSettings.BUTTON_DISABLED_ALPHA));
            this.btnPreviewListing.setOnClickListener(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ticket_sell_details);

        this.btnPreviewListing = (Button) findViewById(R.id.act_btnPreviewListing);
        if (this.btnPreviewListing != null) {
            // The button starts dimmed and unclickable until the form reports itself valid.
            this.btnPreviewListing.setTextColor(ColorUtils.setColorAlpha(getResources(), R.color.axsSdkSecondaryColor, UIConstants.ButtonSettings.BUTTON_DISABLED_ALPHA));
        }

        this.txtPricePerTicket = (TextView) findViewById(R.id.txtPricePerTicket);

        this.order = UserManager.getInstance().getOrder(getIntent().getLongExtra("selectedOrder", 0));

        // Reads the ticket ids that were checked on the previous screen.
        selectedTicketIds = (List<Long>) getIntent().getSerializableExtra(UIConstants.ticket.SELECTED_TICKET_IDS);

        // As in TicketSellActivity, setup runs before tracking, and both need the order that was
        // loaded above.
        setUpUserInterface();
        prepareForTracking();
    }
}
