/*
 * Final share screen. It shows the recipient's name, email and message and the chosen tickets, all
 * taken from intent extras, and on Confirm sends the transfer through UserManager.transferTickets.
 * On success, post-transfer analytics are sent, an alert is shown, and the transferred tickets are
 * marked Forwarded with the recipient's details and written to CacheManager. On failure, only an
 * alert is shown. Either alert's OK button leads back to MyEventsActivity three seconds later. The
 * selected ids are loaded after the Confirm listener is attached, but the listener reads the field
 * only when tapped.
 */
package com.belrelia.sdk.ui.activities.flashseats;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belrelia.sdk.core.analytics.AnalyticsManager;
import com.belrelia.sdk.core.analytics.AnalyticsUtils;
import com.belrelia.sdk.core.enums.flashseats.TicketState;
import com.belrelia.sdk.core.events.flashseats.OnTicketTransferListener;
import com.belrelia.sdk.core.managers.flashseats.CacheManager;
import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.core.models.flashseats.Event;
import com.belrelia.sdk.core.models.flashseats.Order;
import com.belrelia.sdk.core.models.flashseats.Ticket;
import com.belrelia.sdk.core.models.flashseats.TicketRecipient;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.UIConstants;
import com.belrelia.sdk.ui.activities.flashseats.adapters.SelectedTicketsAdapter;
import com.belrelia.sdk.ui.fragments.EventDetailsFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareTicketsConfirmationActivity extends FlashSeatsActivity
{
    private Order order;
    /**
     * Set from the intent in onCreate, then read by the Confirm handler, the ticket list loop and
     * both tracking methods.
     */
    List<Long> selectedTicketIds;
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_flash_seats_share_confirmation);

        TextView txt_name = (TextView) findViewById(R.id.txt_name);
        TextView txt_email_address = (TextView) findViewById(R.id.txt_email_address);
        TextView txt_message = (TextView) findViewById(R.id.txt_message);
        ListView tickets_list = (ListView) findViewById(R.id.tickets_list);

        // Declared final so that the click handler and the recipient initializer below can capture
        // these values.
        final String firstName = getIntent().getStringExtra(UIConstants.UserDetails.FIRST_NAME);
        final String lastName = getIntent().getStringExtra(UIConstants.UserDetails.LAST_NAME);

        if(txt_name != null)
            txt_name.setText(String.format("%s %s",firstName,lastName));


        final String emailAddress = getIntent().getStringExtra(UIConstants.UserDetails.EMAIL_ADDRESS);
        if(txt_email_address != null)
            txt_email_address.setText(emailAddress);

        final String message = getIntent().getStringExtra(UIConstants.UserDetails.ADDITIONAL_INFO);
        if(txt_message != null)
            txt_message.setText(message);

        Button btnConfirm = (Button)findViewById(R.id.btnConfirm);

        if(btnConfirm != null)
        {
            btnConfirm.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // With a null or empty id list, Confirm does nothing and no transfer request
                    // is made.
                    if (selectedTicketIds != null && selectedTicketIds.size() > 0)
                    {

                         // An anonymous subclass with an instance initializer fills in the four
                         // recipient fields from the values captured in onCreate.
                         final TicketRecipient recipient = new TicketRecipient()
                        {
                            {
                                this.setEmailAddress(emailAddress);
                                this.setFirstName(firstName);
                                this.setLastName(lastName);
                                this.setMessage(message);
                            }
                        };

                        // Blocks user interaction until one of the two transfer callbacks hides
                        // the progress bar again.
                        showProgressBarWithOutUserInteraction(R.id.progress_bar);

                        UserManager.getInstance().transferTickets(selectedTicketIds, recipient, new OnTicketTransferListener()
                        {
                            @Override public void onTransferComplete()
                            {
                                performPostTransferTracking();
                                hideProgressBarWithInteraction(R.id.progress_bar);
                                String header = getBaseContext().getResources().getString(R.string.ticket_transfer_confirmation_header_success);
                                // Fills the count and address placeholders in the success text;
                                // for example, three ids and the entered email supply those two
                                // values.
                                String body = String.format(getBaseContext().getResources().getString(R.string.ticket_transfer_confirmation_body_success), selectedTicketIds.size(), emailAddress);
                                showAlert(header, body);

                                // Copies the recipient's details and the current time onto each
                                // transferred ticket and moves it to the Forwarded state.
                                List<Ticket> ticketList = UserManager.getInstance().getTickets(selectedTicketIds);

                                for(Ticket ticket:ticketList){
                                    ticket.setForwardedDate(new Date());
                                    ticket.setForwardedEmail(recipient.getEmailAddress());
                                    ticket.setForwardedFirstName(recipient.getFirstName());
                                    ticket.setForwardedLastName(recipient.getLastName());
                                    ticket.setForwardedMessage(recipient.getMessage());
                                    ticket.setState(TicketState.Forwarded);
                                    CacheManager.getInstance().saveTicketData(ticketList);
                                }
                            }

                            @Override public void onTransferFailed(Exception e)
                            {
                                hideProgressBarWithInteraction(R.id.progress_bar);
                                String header = getBaseContext().getResources().getString(R.string.ticket_transfer_confirmation_header_failed);
                                // The failure text is given only the recipient's address; no
                                // ticket count is passed.
                                String body = String.format(getBaseContext().getResources().getString(R.string.ticket_transfer_confirmation_body_failed), emailAddress);
                                showAlert(header, body);
                            }
                        });
                    }
                }
            });
        }

        long orderId = getIntent().getLongExtra("selectedOrder", 0);
        order = UserManager.getInstance().getOrder(orderId);

        Event event = order.getEvent();
        EventDetailsFragment eventDetailsFragment = (EventDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.event_details_fragment);
        if (eventDetailsFragment != null)
        {
            eventDetailsFragment.setEventData(event.getName(), event.getVenueName(), event.getLocalStartDateTime(), event.getTimeZoneAbbr(),false);
        }

        selectedTicketIds = (List<Long>) getIntent().getSerializableExtra(UIConstants.ticket.SELECTED_TICKET_IDS);
        List<Ticket> selectedTickets = new ArrayList<>();

        // For each selected id, this scans all of the order's tickets. An id not in the order adds
        // nothing, and a repeated id adds its ticket once per repeat.
        for(long ticketId:selectedTicketIds){
            for(Ticket ticket : order.getTickets())
            {
                if(ticket.getTicketId() == ticketId)
                    selectedTickets.add(ticket);
            }
        }

        // Add selected tickets to the ListView
        SelectedTicketsAdapter selectedTicketsAdapter = new SelectedTicketsAdapter(this, selectedTickets);
        if(tickets_list != null)
            tickets_list.setAdapter(selectedTicketsAdapter);

        TextView textViewStepThreeDescription = (TextView) findViewById(R.id.lbl_share_step_three);
        if(textViewStepThreeDescription != null)
        {
            textViewStepThreeDescription.setText(Html.fromHtml(getResources().getString(R.string.share_step_three)));
        }

        prepareForTracking();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing MyEventsActivity, which
     * includes the earlier share screens, and finish() closes this one.
     */
    private void gotoEventsView()
    {
        Intent intent = new Intent(getApplicationContext(), MyEventsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        finish();
    }

    private void performPostTransferTracking() {
        // Post Transfer Post Page - Should be tracked only once the transfer has been successful
        Map<String, String> trackingData = new HashMap<>();

        // Example: two selected ids give "event135,event142=2", where the number is the count of
        // transferred tickets.
        trackingData.put("events", String.format("event135,event142=%d", selectedTicketIds.size()));

        // The ids are sent as a comma-separated list; for example, ids 10 and 11 become "10,11".
        trackingData.put("eVar41", TextUtils.join(",", selectedTicketIds));
        trackingData.put("prop31", TextUtils.join(",", selectedTicketIds));
        // Uses the page name set by prepareForTracking, which onCreate calls before Confirm can be
        // tapped.
        AnalyticsManager.getInstance().trackPageView(getTrackPageName(), trackingData);
    }

    /**
     * Sets the review page's load data, which lists the selected ids in the same comma-joined form
     * as the post-transfer call.
     */
    private void prepareForTracking() {
        // Page Info
        setTrackPageName("fs transfer review");
        setTrackPageType("fs transfer flow");

        // Context Data
        getTrackContextDataOnLoad().putAll(AnalyticsUtils.contextDataForEvent(order.getEvent()));
        getTrackContextDataOnLoad().put("events", "event161");
        getTrackContextDataOnLoad().put("eVar41",TextUtils.join(",", selectedTicketIds));
        getTrackContextDataOnLoad().put("prop31", TextUtils.join(",", selectedTicketIds));
    }

    private void showAlert(String header, String message)
    {
        // Success and failure use the same dialog, so both outcomes end with the same delayed
        // navigation.
        new AlertDialog.Builder(this).setTitle(header).setMessage(message).setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // The Handler is created on the thread handling the dialog click, and it runs
                // gotoEventsView 3000 ms after OK is pressed.
                new Handler().postDelayed(new Runnable()
                {
                    @Override public void run()
                    {
                        gotoEventsView();
                    }
                }, 3000);
            }
        }).show();
    }
}
