/*
 * Recipient-details screen for a share that started on ShareTicketsActivity with the tickets
 * already chosen. It loads the order named by the "selectedOrder" extra from UserManager, fills
 * the event header, and collects recipient details through ShareRecipientDetailsFragment. The
 * fragment reports whether the form is valid through a change listener, which stores the result in
 * isFormValid and then enables or disables the Next button. Next passes the order id, the
 * unchanged ticket ids and the four recipient fields on to ShareTicketsConfirmationActivity.
 * Analytics page data is set last in onCreate, after the order has been loaded.
 */
package com.belrelia.sdk.ui.activities.flashseats;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrelia.sdk.core.analytics.AnalyticsUtils;
import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.core.models.flashseats.Event;
import com.belrelia.sdk.core.models.flashseats.Order;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.UIConstants;
import com.belrelia.sdk.ui.fragments.EventDetailsFragment;
import com.belrelia.sdk.ui.fragments.ShareRecipientDetailsFragment;
import com.belrelia.sdk.ui.listeners.OnFormFieldChangeListener;
import com.belrelia.sdk.ui.utilities.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareRecipientDetailsActivity extends FlashSeatsActivity
{
    private Button btnNext;
    /**
     * Starts false, so Next stays disabled until the fragment first reports a valid form.
     */
    private boolean isFormValid = false;
    private ShareRecipientDetailsFragment shareRecipientDetailsFragment;
    private Order order;

    /**
     * Received from the incoming intent and passed on unchanged to the confirmation screen; this
     * screen never reads or edits the ids.
     */
    private List<Long> selectedTicketIds;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_flash_seats_share_details);

        btnNext = (Button) findViewById(R.id.btnNext);

        if(btnNext != null)
        {
            // Next starts greyed with the disabled alpha and has no click listener; only
            // validateTicketAndUserData gives it one.
            btnNext.setTextColor(ColorUtils.setColorAlpha(this.getResources(), R.color.axsSdkSecondaryColor, UIConstants.ButtonSettings.BUTTON_DISABLED_ALPHA));
        }

        // A missing extra falls back to id 0, and that id is still looked up through getOrder.
        long orderId = getIntent().getLongExtra("selectedOrder", 0);
        order = UserManager.getInstance().getOrder(orderId);

        Event event = order.getEvent();
        EventDetailsFragment eventDetailsFragment = (EventDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.event_details_fragment);
        if (eventDetailsFragment != null)
        {
            eventDetailsFragment.setEventData(event.getName(), event.getVenueName(), event.getLocalStartDateTime(), event.getTimeZoneAbbr(),false);
        }

        // ShareTicketsActivity puts this extra as an ArrayList<Long>, so the unchecked cast to
        // List<Long> matches what it sends.
        selectedTicketIds = (List<Long>) getIntent().getSerializableExtra(UIConstants.ticket.SELECTED_TICKET_IDS);

        shareRecipientDetailsFragment = (ShareRecipientDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.share_form_fragment);

        // Each field change re-runs the button check, so Next follows the latest validity the
        // fragment reported.
        shareRecipientDetailsFragment.setOnChangeListener(new OnFormFieldChangeListener()
        {
            @Override
            public void onFieldChange(boolean isValid)
            {
                isFormValid = isValid;
                validateTicketAndUserData();
            }
        });

        TextView textViewStepTwoDescription = (TextView) findViewById(R.id.lbl_share_step_two);
        if(textViewStepTwoDescription != null)
        {
            textViewStepTwoDescription.setText(Html.fromHtml(getResources().getString(R.string.share_step_two)));
        }
        prepareForTracking();
    }

    /**
     * Page name and type are kept by the base activity, and the load-time context data combines
     * the event's data with the transfer event and eVar34 values.
     */
    private void prepareForTracking() {
        // Page Info
        setTrackPageName("fs transfer options");
        setTrackPageType("fs transfer flow");

        // Context Data
        getTrackContextDataOnLoad().putAll(AnalyticsUtils.contextDataForEvent(order.getEvent()));
        getTrackContextDataOnLoad().put("events", "event160");
        getTrackContextDataOnLoad().put("eVar34", "Transfer");
    }

    /**
     * Enabling sets the normal text colour and attaches the click listener. Disabling sets the
     * alpha-dimmed colour and removes the listener, so a disabled Next can still be tapped but
     * does nothing.
     */
    private void validateTicketAndUserData()
    {
        if (this.isFormValid)
        {
            this.btnNext.setTextColor(ColorUtils.getColor(this.getResources(), R.color.axsSdkSecondaryTextColor));
            this.btnNext.setOnClickListener(btnNextOnClickListener);

        } else
        {
            this.btnNext.setTextColor(ColorUtils.setColorAlpha(this.getResources(), R.color.axsSdkSecondaryColor, UIConstants.ButtonSettings.BUTTON_DISABLED_ALPHA));
            this.btnNext.setOnClickListener(null);
        }
    }


    /**
     * Held in a field so that validateTicketAndUserData can attach and detach the same instance
     * repeatedly.
     */
    private View.OnClickListener btnNextOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            gotoShareConfirmationActivity();
        }
    };


    private void gotoShareConfirmationActivity() {
        Intent intent = new Intent(ShareRecipientDetailsActivity.this, ShareTicketsConfirmationActivity.class);
        intent.putExtra("selectedOrder", order.getOrderId());
        // putExtra needs a Serializable value, so the list is cast back to the ArrayList it was
        // read as.
        intent.putExtra(UIConstants.ticket.SELECTED_TICKET_IDS, (ArrayList<Long>) selectedTicketIds);

        // The four recipient values are read from the fragment at tap time, so they reflect
        // whatever the user last typed.
        intent.putExtra(UIConstants.UserDetails.FIRST_NAME, shareRecipientDetailsFragment.getFirstName());
        intent.putExtra(UIConstants.UserDetails.LAST_NAME, shareRecipientDetailsFragment.getLastName());
        intent.putExtra(UIConstants.UserDetails.EMAIL_ADDRESS, shareRecipientDetailsFragment.getEmail());
        intent.putExtra(UIConstants.UserDetails.ADDITIONAL_INFO, shareRecipientDetailsFragment.getMessage());

        startActivity(intent);
    }

}
