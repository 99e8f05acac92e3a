/*
 * Runs the first screen of the sell flow for one order, with the order looked up by the id in the
 * launching intent. It keeps only available tickets that can be transferred, and that count picks
 * the layout. With more than two, the listing form is hidden and the button continues to
 * TicketSellDetailsActivity. With two or fewer, the form is filled in here and the button goes
 * straight to PreviewListingActivity. The button is enabled only while tickets are checked and the
 * form is valid or hidden.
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
import com.belrelia.sdk.core.enums.flashseats.TicketState;
import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.core.models.flashseats.Event;
import com.belrelia.sdk.core.models.flashseats.Order;
import com.belrelia.sdk.core.models.flashseats.Ticket;
import com.belrelia.sdk.core.models.flashseats.TicketListing;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.UIConstants;
import com.belrelia.sdk.ui.activities.flashseats.FlashSeatsActivity;
import com.belrelia.sdk.ui.fragments.EventDetailsFragment;
import com.belrelia.sdk.ui.fragments.TicketListFragment;
import com.belrelia.sdk.ui.fragments.TicketSellDetailsFragment;
import com.belrelia.sdk.ui.listeners.OnFormFieldChangeListener;
import com.belrelia.sdk.ui.listeners.OnTicketListCheckedListener;
import com.belrelia.sdk.ui.utilities.ColorUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives checked-row counts through OnTicketListCheckedListener and form validity through an
 * OnFormFieldChangeListener, and combines both in validateTicketAndUserData.
 */
public class TicketSellActivity extends FlashSeatsActivity implements OnTicketListCheckedListener {

    private Order order;
    private TicketSellDetailsFragment ticketSellDetailsFragment;
    private Button btnPreviewListing;

    /**
     * Last validity reported by the form's change listener; it stays false when more than two
     * tickets hide the form.
     */
    private boolean isFormValid = false;
    private int selectedTicketCount = 0;
    /**
     * Available, transferable tickets of the order, filled by setUpUserInterface;
     * prepareForTracking and the click handler read its size, so it must be set before either
     * runs.
     */
    private List<Ticket> tickets;

    TicketListFragment ticketListFragment;

    final View.OnClickListener btnPreviewListingOnClickListener = new View.OnClickListener() {
        public void onClick(final View v) {
            Log.d("test","clicked");
            // Validity is checked again on tap; a form whose view is GONE makes isVisible() false,
            // so the hidden-form path skips validation.
            if (ticketSellDetailsFragment.validateForm() || !ticketSellDetailsFragment.isVisible()) {
                // Branches on the number of transferable tickets, not on how many are checked:
                // three such tickets lead to the details screen, two go straight to preview.
                if(tickets.size() > 2) {
                    gotoTicketSellDetailsAcitivity();
                } else {
                    gotoPreviewListingActivity();
                }
            }
        }
    };

    /**
     * Builds the listing from the form fields here because, with two or fewer tickets, no separate
     * details screen collects them.
     */
    private void gotoPreviewListingActivity() {
        Intent intent = new Intent(this, PreviewListingActivity.class);
        intent.putExtra("selectedOrder", order.getOrderId());

        TicketListing ticketListing = new TicketListing();
        ticketListing.setPricePerTicket(Float.valueOf(ticketSellDetailsFragment.getPricePerTicket()));
        ticketListing.setSplitFormat(ticketSellDetailsFragment.getSplitOption());
        ticketListing.setExpirationFormat(ticketSellDetailsFragment.getListExpireOption());
        ticketListing.setSellerNotes(ticketSellDetailsFragment.getMessage());
        ticketListing.setIsAlertsForNewBidsEnabled(ticketSellDetailsFragment.getEmailAlertsOption());

        // getSelectedTicketIds always builds an ArrayList, so the cast holds and the list travels
        // as a Serializable extra.
        intent.putExtra(UIConstants.ticket.SELECTED_TICKET_IDS, (ArrayList<Long>) getSelectedTicketIds());
        // The listing is passed as a Gson JSON string rather than as an object extra.
        intent.putExtra(UIConstants.ticket.TICKET_LISTING, new Gson().toJson(ticketListing));

        startActivity(intent);
    }

    /**
     * Passes only the order id and checked ticket ids; the price and options are entered on the
     * next screen.
     */
    private void gotoTicketSellDetailsAcitivity() {
        Intent intent = new Intent(this, TicketSellDetailsActivity.class);
        intent.putExtra("selectedOrder", order.getOrderId());
        intent.putExtra(UIConstants.ticket.SELECTED_TICKET_IDS, (ArrayList<Long>) getSelectedTicketIds());
        startActivity(intent);
    }

    private void prepareForTracking() {
        // The page name follows the same more-than-two split as the layout, so it depends on
        // tickets having been filled first.
        if(tickets.size() > 2) {
            setTrackPageName("fs listing options seats");
        } else {
            setTrackPageName("fs listing options");
        }
        setTrackPageType("fs sell flow");

        // Load-time analytics context gets the event's data, the event name as product, and fixed
        // event and variable tags.
        getTrackContextDataOnLoad().putAll(AnalyticsUtils.contextDataForEvent(order.getEvent()));
        getTrackContextDataOnLoad().putAll(AnalyticsUtils.contextDataProducts(order.getEvent().getName()));
        getTrackContextDataOnLoad().put("events", "event156");
        getTrackContextDataOnLoad().put("eVar34", "Sell");
    }

    private void setUpUserInterface() {
        final Event event = order.getEvent();
        // Only tickets in the Available state are considered, and of those only ones that can be
        // transferred are kept.
        List<Ticket> availableTickets = order.getTickets(TicketState.Available);

        this.tickets = new ArrayList<>();
        for(Ticket t : availableTickets) {
            if(t.isCanTransfer()) {
                this.tickets.add(t);
            }
        }

        final int availableTicketsSize = this.tickets.size();

        EventDetailsFragment eventDetailsFragment = (EventDetailsFragment) this.getSupportFragmentManager().findFragmentById(R.id.event_details_fragment);
        if (eventDetailsFragment != null) {
            eventDetailsFragment.setEventData(event.getName(), event.getVenueName(), event.getLocalStartDateTime(), event.getTimeZoneAbbr(), false);
        }

        btnPreviewListing = (Button) findViewById(R.id.btnPreviewListing);
        if(btnPreviewListing != null) {
            // The button starts dimmed and with no click listener; validateTicketAndUserData is
            // what later enables it.
            btnPreviewListing.setTextColor(ColorUtils.setColorAlpha(getResources(), R.color.axsSdkSecondaryColor, UIConstants.ButtonSettings.BUTTON_DISABLED_ALPHA));
        }

        ticketListFragment = (TicketListFragment) this.getSupportFragmentManager().findFragmentById(R.id.ticket_list_fragment);
        if (ticketListFragment != null) {
            ticketListFragment.setOrderId(order.getOrderId());
        }

        ticketSellDetailsFragment = (TicketSellDetailsFragment) this.getSupportFragmentManager().findFragmentById(R.id.ticket_sell_details_fragment);
        if (ticketSellDetailsFragment != null) {
            // Two or fewer tickets: the form stays on screen and each field change re-evaluates
            // the button.
            if(availableTicketsSize <= 2) {
                ticketSellDetailsFragment.setOnChangeListener(new OnFormFieldChangeListener() {
                    @Override
                    public void onFieldChange(boolean isFormValid) {
                        TicketSellActivity.this.isFormValid = isFormValid;
                        validateTicketAndUserData();
                    }
                });
            } else {
               // More than two tickets: the button reads "continue", and the form view is hidden
               // so that isVisible() later reports false.
               btnPreviewListing.setText(getResources().getString(R.string.title_continue));

                View ticketListingDetailView = ticketSellDetailsFragment.getView();
                if (ticketListingDetailView != null) {
                    ticketListingDetailView.setVisibility(View.GONE);
                }
            }
        }

        TextView lblStepOne = (TextView) findViewById(R.id.lbl_sell_step_one);
        if (lblStepOne != null) {
            lblStepOne.setText(Html.fromHtml(getResources().getString(R.string.sell_step_one)));
        }

        TextView step_Two = (TextView) findViewById(R.id.lbl_sell_step_two);
        if(step_Two != null) {
            // The step-two label only applies when the form is shown on this screen.
            if(availableTicketsSize <= 2) {
                step_Two.setText(Html.fromHtml(getResources().getString(R.string.sell_step_two)));
            } else {
                step_Two.setVisibility(View.GONE);
            }
        }
    }

    private void validateTicketAndUserData() {
        // Enables the button only with at least one checked row and a form that is either valid or
        // hidden. For example, a hidden form with one row checked enables it, while a visible but
        // invalid form keeps it off. Clearing the listener makes taps on the disabled button do
        // nothing.
        if ((isFormValid || !ticketSellDetailsFragment.isVisible()) && selectedTicketCount > 0) {
            this.btnPreviewListing.setTextColor(ColorUtils.getColor(getResources(), R.color.axsSdkSecondaryTextColor));
            this.btnPreviewListing.setOnClickListener(btnPreviewListingOnClickListener);
        } else {
            this.btnPreviewListing.setTextColor(ColorUtils.setColorAlpha(getResources(), R.color.axsSdkSecondaryColor, UIConstants.ButtonSettings.BUTTON_DISABLED_ALPHA));
            this.btnPreviewListing.setOnClickListener(null);
        }
    }

    /**
     * Returns a new list that is empty when the ticket list fragment is absent, in the order the
     * fragment reports the checked tickets.
     */
    public List<Long> getSelectedTicketIds() {
        List<Long> ticketIds = new ArrayList<>();

        if(ticketListFragment != null) {
            List<Ticket> tickets = ticketListFragment.getSelectedTickets();
            for(Ticket ticket : tickets) {
                ticketIds.add(ticket.getTicketId());
            }
        }

        return ticketIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ticket_sell);

        // The order id falls back to 0 when the intent lacks the extra.
        this.order = UserManager.getInstance().getOrder(getIntent().getLongExtra("selectedOrder", 0));

        // The UI setup must come before tracking, because prepareForTracking reads the tickets
        // list that setUpUserInterface builds.
        setUpUserInterface();
        prepareForTracking();
    }

    @Override
    public void onTicketRowChecked(int count) {
        // Stores the count so later form changes can reuse it, then re-evaluates the button.
        selectedTicketCount = count;
        validateTicketAndUserData();
    }
}
