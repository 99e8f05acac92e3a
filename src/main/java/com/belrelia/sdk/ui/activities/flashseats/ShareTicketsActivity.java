/*
 * First share screen. It shows an order's tickets so the user can check which ones to transfer. A
 * filtered list of the order's tickets that are both Available and transferable decides the
 * layout: with at most two, the recipient form appears here and Next goes straight to
 * ShareTicketsConfirmationActivity. With more than two, the form and the step-two label are hidden
 * and Next goes to ShareRecipientDetailsActivity to collect the recipient there.
 * TicketListFragment reports check counts through onTicketRowChecked, and the form reports
 * validity through its change listener. Both feed validateTicketAndUserData, which enables or
 * disables Next. The same two-ticket threshold also picks the analytics page name and event.
 */
package com.belrelia.sdk.ui.activities.flashseats;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrelia.sdk.core.analytics.AnalyticsUtils;
import com.belrelia.sdk.core.enums.flashseats.TicketState;
import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.core.models.flashseats.Event;
import com.belrelia.sdk.core.models.flashseats.Order;
import com.belrelia.sdk.core.models.flashseats.Ticket;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.UIConstants;
import com.belrelia.sdk.ui.fragments.EventDetailsFragment;
import com.belrelia.sdk.ui.fragments.ShareRecipientDetailsFragment;
import com.belrelia.sdk.ui.fragments.TicketListFragment;
import com.belrelia.sdk.ui.listeners.OnFormFieldChangeListener;
import com.belrelia.sdk.ui.listeners.OnTicketListCheckedListener;
import com.belrelia.sdk.ui.utilities.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareTicketsActivity extends FlashSeatsActivity implements OnTicketListCheckedListener
{
    private Button btnNext;
    private List<Ticket> tickets;
    private boolean isFormValid = false;
    /**
     * Set by onTicketRowChecked from the list fragment. Next stays disabled while this is zero,
     * whatever the form state.
     */
    private int selectedTicketCount = 0;

    private ShareRecipientDetailsFragment shareRecipientDetailsFragment;
    private Order order;
    /**
     * Needed after onCreate, because getSelectedTicketIds reads the checked tickets from this
     * fragment when Next is tapped.
     */
    TicketListFragment ticketListFragment;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_flash_seats_share_ticket);


        btnNext = (Button) findViewById(R.id.btnNext);

        if(btnNext != null)
        {
            btnNext.setTextColor(ColorUtils.setColorAlpha(this.getResources(), R.color.axsSdkSecondaryColor, UIConstants.ButtonSettings.BUTTON_DISABLED_ALPHA));

        }

        long orderId = getIntent().getLongExtra("selectedOrder", 0);
        order = UserManager.getInstance().getOrder(orderId);

        Event event = order.getEvent();

        // Keep the available tickets of the order that have canTransfer set to true
        List<Ticket> availableTickets = order.getTickets(TicketState.Available);
        // Example: an order with three Available tickets, one of which cannot be transferred,
        // leaves two here, which is below the threshold, so the form is shown.
        tickets = new ArrayList<Ticket>();
        for (Ticket ticket : availableTickets) {
            if (ticket.isCanTransfer()) {
                tickets.add(ticket);
            }

        }

        // This count is the only input to the show-or-hide decisions below; tickets.size() repeats
        // the same test later for tracking and in the click handler.
        int ticketTransferCount = tickets.size();
        EventDetailsFragment eventDetailsFragment = (EventDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.event_details_fragment);
        if (eventDetailsFragment != null)
        {
            eventDetailsFragment.setEventData(event.getName(), event.getVenueName(), event.getLocalStartDateTime(), event.getTimeZoneAbbr(),false);
        }

        ticketListFragment = (TicketListFragment)getSupportFragmentManager().findFragmentById(R.id.ticket_list_fragment);

        if (ticketListFragment != null)
        {
            // The list fragment receives only the order id, so which rows it shows is decided
            // there, not by the filtered tickets list above.
            ticketListFragment.setOrderId(order.getOrderId());
        }

        shareRecipientDetailsFragment = (ShareRecipientDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.share_form_fragment);

        if (shareRecipientDetailsFragment != null)
        {
            // With more than 2 transferable tickets the recipient form is hidden
            if(ticketTransferCount <= 2)
            {
                shareRecipientDetailsFragment.setOnChangeListener(new OnFormFieldChangeListener()
                {
                    @Override
                    public void onFieldChange(boolean isValid)
                    {
                        isFormValid = isValid;
                        validateTicketAndUserData();
                    }
                });
            }
            else
            {
                // getView can be null before the fragment has a view; in that case nothing is
                // hidden.
                View view = shareRecipientDetailsFragment.getView();
                if(view != null)
                    view.setVisibility(View.GONE);
            }

        }

        TextView textViewStepOneDescription = (TextView) findViewById(R.id.lbl_share_step_one);
        if(textViewStepOneDescription != null)
        {
            textViewStepOneDescription.setText(Html.fromHtml(getResources().getString(R.string.share_step_one)));
        }

        TextView textViewStepTwoDescription = (TextView) findViewById(R.id.lbl_share_step_two);
        if(textViewStepTwoDescription != null)
        {
            // The step-two text belongs to the recipient form, so it is hidden whenever the form
            // is.
            if(ticketTransferCount <= 2)
                textViewStepTwoDescription.setText(Html.fromHtml(getResources().getString(R.string.share_step_two)));
            else
                textViewStepTwoDescription.setVisibility( View.GONE);
        }

        prepareForTracking();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_view_tickets, menu);
        return true;

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {

        return super.onCreateView(name, context, attrs);
    }


    /**
     * The event's context data is shared by both variants. The ticket threshold then picks between
     * the single-share page name with event160 and the multi-share page name with event163.
     */
    private void prepareForTracking() {
        // Context Data for all SHARE, ONE of the below tracks will be performed
        getTrackContextDataOnLoad().putAll(AnalyticsUtils.contextDataForEvent(order.getEvent()));


        if (tickets.size() > 2) {
            // Page Info - Share multiple
            setTrackPageName("fs transfer seat options");
            setTrackPageType("fs transfer flow");

            getTrackContextDataOnLoad().put("events", "event163");

        } else {
            // Page Info - Share single
            setTrackPageName("fs transfer options");
            setTrackPageType("fs transfer flow");

            getTrackContextDataOnLoad().put("events", "event160");
        }

        getTrackContextDataOnLoad().put("eVar34", "Transfer");
    }

    private void validateTicketAndUserData()
    {
        // A fragment whose view is GONE reports isVisible() false, so in the hidden-form case only
        // the check count matters. Example: with four transferable tickets, checking one gives a
        // count of 1 and enables Next.
        if ((this.isFormValid || !this.shareRecipientDetailsFragment.isVisible()) && this.selectedTicketCount > 0)
        {
            this.btnNext.setTextColor(ColorUtils.getColor(this.getResources(), R.color.axsSdkSecondaryTextColor));
            this.btnNext.setOnClickListener(btnNextOnClickListener);

        }
        else
        {
            this.btnNext.setTextColor(ColorUtils.setColorAlpha(this.getResources(), R.color.axsSdkSecondaryColor, UIConstants.ButtonSettings.BUTTON_DISABLED_ALPHA));
            this.btnNext.setOnClickListener(null);
        }

    }

    final View.OnClickListener btnNextOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Log.d("test","clicked");
            // validateForm re-checks the fields at tap time when the form is shown; a hidden form
            // skips the check.
            if( (shareRecipientDetailsFragment.validateForm())|| !shareRecipientDetailsFragment.isVisible()){
                // Uses the same more-than-two test as onCreate, so the route always matches
                // whether the form was shown here.
                if(tickets.size() > 2)
                    gotoShareFormActivity();
                else
                    gotoShareConfirmationActivity();
            }
        }
    };

    @Override
    public void onTicketRowChecked(int checkCount)
    {
        // The fragment supplies the current total of checked rows, not a change, so the value is
        // replaced rather than added to.
        selectedTicketCount = checkCount;
        validateTicketAndUserData();
    }

    /**
     * Builds a new id list from the fragment's current selection on every call. It returns an
     * empty list when the list fragment is missing.
     */
    public List<Long> getSelectedTicketIds()
    {
         List<Long> tickets =  new ArrayList<Long>();
        if(ticketListFragment != null )
        {

            List<Ticket> selTicketIds = ticketListFragment.getSelectedTickets();

            for (Ticket ticket:selTicketIds ) {

                tickets.add(ticket.getTicketId());
            }

        }

        return tickets;
    }

    private void gotoShareFormActivity() {
        Intent intent = new Intent(ShareTicketsActivity.this, ShareRecipientDetailsActivity.class);
        intent.putExtra("selectedOrder", order.getOrderId());
        if(ticketListFragment != null )
        {
            List<Long> ticketIds = new ArrayList<Long>();
            List<Ticket> selTicketIds = ticketListFragment.getSelectedTickets();

            for (Ticket ticket : selTicketIds) {
                ticketIds.add(ticket.getTicketId());
            }
        }

        // getSelectedTicketIds always creates an ArrayList, so the cast matches the type the next
        // screen reads back.
        intent.putExtra(UIConstants.ticket.SELECTED_TICKET_IDS, (ArrayList<Long>) getSelectedTicketIds());

        startActivity(intent);
    }

    private void gotoShareConfirmationActivity()
    {
        Intent intent = new Intent(ShareTicketsActivity.this, ShareTicketsConfirmationActivity.class);
        intent.putExtra("selectedOrder", order.getOrderId());

        // Without the fragment no recipient extras are added, and getStringExtra on the next
        // screen then returns null for each of them.
        if(shareRecipientDetailsFragment != null)
        {
            intent.putExtra(UIConstants.UserDetails.FIRST_NAME, shareRecipientDetailsFragment.getFirstName());
            intent.putExtra(UIConstants.UserDetails.LAST_NAME, shareRecipientDetailsFragment.getLastName());
            intent.putExtra(UIConstants.UserDetails.EMAIL_ADDRESS, shareRecipientDetailsFragment.getEmail());
            intent.putExtra(UIConstants.UserDetails.ADDITIONAL_INFO, shareRecipientDetailsFragment.getMessage());
        }
        intent.putExtra(UIConstants.ticket.SELECTED_TICKET_IDS, (ArrayList<Long>) getSelectedTicketIds());

        startActivity(intent);
    }

}
