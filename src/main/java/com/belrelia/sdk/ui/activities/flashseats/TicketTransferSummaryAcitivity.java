/*
 * Shows a summary of the tickets transferred from one order to one recipient and lets the sender
 * recall them. onCreate parses the order summary from a JSON intent extra. setUpUserInterface then
 * sorts its tickets, fills the header, event details, recipient fields and ticket list, and wires
 * the recall button. Confirming the dialog sends one recall request per ticket. A shared counter,
 * bumped by each completion callback, decides when all requests have finished so the flow can
 * return to the events screen.
 */
package com.belrelia.sdk.ui.activities.flashseats;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelia.sdk.core.analytics.AnalyticsUtils;
import com.belrelia.sdk.core.enums.flashseats.TicketState;
import com.belrelia.sdk.core.events.flashseats.OnRecallTicketListener;
import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.core.models.flashseats.Event;
import com.belrelia.sdk.core.models.flashseats.Order2;
import com.belrelia.sdk.core.models.flashseats.Ticket;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.adapters.SelectedTicketsAdapter;
import com.belrelia.sdk.ui.fragments.EventDetailsFragment;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class TicketTransferSummaryAcitivity extends FlashSeatsActivity {

    /**
     * Called once per successful recall. Only the call that brings the count up to the list size,
     * for example the third of three, opens MyEventsActivity and closes this screen. AtomicInteger
     * keeps the count exact even if callbacks arrive on different threads.
     */
    private void finishRecall(final List<Ticket> tickets, final AtomicInteger counter) {
        if (counter.incrementAndGet() == tickets.size()) {
            //Recall Successfull
            Intent mainIntent = new Intent(this.getApplicationContext(), MyEventsActivity.class);
            // CLEAR_TOP removes the activities above an existing MyEventsActivity in the back
            // stack instead of stacking a new copy on top.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);
            this.finish();
        }
    }

    private void perfromTicketRecall(List<Ticket> tickets) {
        final AtomicInteger counter = new AtomicInteger();
        // Perform the recall
        for (final Ticket ticket : tickets) {
            // The recall is keyed by the ticket's forwarded action id, sent as its decimal string.
            final String actionId = Long.toString(ticket.getForwardedActionId());

            UserManager.getInstance().recallTransferTicket(actionId, new OnRecallTicketListener() {
                @Override
                public void onRecallComplete() {
                   finishRecall(tickets, counter);
                }

                @Override
                public void onRecallFailed(Exception e) {
                    // A failure only shows its message and does not bump the counter, so the
                    // screen stays open unless every ticket's recall completes.
                    Toast.makeText(TicketTransferSummaryAcitivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();

                }
            });

        }

    }

    private void prepareForTracking(Event event, List<Ticket> tickets) {
        setTrackPageName("fs transfer summary");
        setTrackPageType("fs transfer flow");
        getTrackContextDataOnLoad().putAll(AnalyticsUtils.contextDataForEvent(event));
        // Both analytics keys get the same comma-joined ticket ids, for example "11,12" for
        // tickets 11 and 12.
        getTrackContextDataOnLoad().put("eVar41", TextUtils.join(",", this.selectedTicketIds(tickets)));
        getTrackContextDataOnLoad().put("prop31", TextUtils.join(",", this.selectedTicketIds(tickets)));
    }

    private void setUpUserInterface(Order2 selectedOrder) {
        final Event event = selectedOrder.getOrder().getEvent();
        Set<Ticket> transferedTicketsForEmail = selectedOrder.getTransferedTicketsForEmail();
        List<Ticket> listTickets = new ArrayList<Ticket>();
        listTickets.addAll(transferedTicketsForEmail);
        // Orders tickets by section, then row, then seat, so section A row 2 comes before section
        // A row 3 whatever their seats.
        Collections.sort(listTickets, new Comparator<Ticket>() {
            @Override
            public int compare(Ticket lhs, Ticket rhs) {
                int result = lhs.getSection().compareTo(rhs.getSection());
                if (result == 0) {
                    result = lhs.getRow().compareTo(rhs.getRow());
                    if (result == 0) {
                        result = lhs.getSeat().compareTo(rhs.getSeat());
                    }
                }
                return result;
            }
        });
        final List<Ticket> tickets = listTickets;
        TextView dateHeader = (TextView) this.findViewById(R.id.date_header);
        // The header defaults to the pending text and is replaced only when the transfer state is
        // Received.
        dateHeader.setText(getResources().getString(R.string.fs_pending_transferred));
        if(selectedOrder.getForwardedTicketState() == TicketState.Received){
            String headerText = getResources().getString(R.string.fs_transferred);
            if(selectedOrder.getForwardedDate() != null) {
                // The pattern gives the abbreviated month, the day without padding and a
                // four-digit year; with no forwarded date the plain transferred text is used.
                SimpleDateFormat df = new SimpleDateFormat("MMM d, yyyy");
                String dateString = df.format(selectedOrder.getForwardedDate());
                headerText = getResources().getString(R.string.fs_transferred_tickets) + " " + dateString;
            }

            dateHeader.setText(headerText);
        }


        SelectedTicketsAdapter adapter = new SelectedTicketsAdapter(this, listTickets);
        ListView ticketList = (ListView) this.findViewById(R.id.tickets_list);
        ticketList.setAdapter(adapter);

        EventDetailsFragment details = (EventDetailsFragment) this.getSupportFragmentManager().findFragmentById(R.id.event_details_fragment);
        if (details != null) {
            details.setEventData(event.getName(), event.getVenueName(), event.getLocalStartDateTime(), event.getTimeZoneAbbr(), (selectedOrder.getForwardedTicketState() == TicketState.Received));
        }
        // Recipient email, name and message come from the first ticket after sorting, so the set
        // needs at least one ticket for get(0) to succeed.
        Ticket ticket = listTickets.get(0);
        TextView txtEmail = (TextView) this.findViewById(R.id.txt_email_address);
        txtEmail.setText(ticket.getForwardedEmail());

        TextView txtName = (TextView) this.findViewById(R.id.txt_name);
        txtName.setText(ticket.getForwardedFirstName() + " " + ticket.getForwardedLastName());

        TextView txtMessage = (TextView) this.findViewById(R.id.txt_message);
        txtMessage.setText(ticket.getForwardedMessage());
        final TicketTransferSummaryAcitivity summaryAcitivity = this;
        Button btnRecall = (Button) this.findViewById(R.id.btnRecall);
        btnRecall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(summaryAcitivity)
                        .setTitle("Are you sure?")
                        .setMessage(String.format("You are recalling tickets from %s", selectedOrder.getForwardedEmail()))
                        .setCancelable(false)
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })
                        .setPositiveButton("Yes, I'm sure", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Uses the sorted list captured above, so recall requests are sent
                                // in section, row, seat order.
                                perfromTicketRecall(tickets);
                            }
                        })


                        .setIcon(R.drawable.axs_default)
                        .show();
            }
        });

        // The button is hidden only for Received transfers and shown for every other state.
        if(selectedOrder.getForwardedTicketState() == TicketState.Received){
            btnRecall.setVisibility(View.GONE);
        }
        else{
            btnRecall.setVisibility(View.VISIBLE);
        }
        this.prepareForTracking(event, tickets);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_flashseat_transfer_summary_acitivity);

        // Without this extra, the layout stays unfilled and no tracking data is set.
        if (this.getIntent().getStringExtra("selectedOrder") != null) {

            Gson gson = new Gson();
            Order2 selectedOrder = gson.fromJson(this.getIntent().getStringExtra("selectedOrder"), Order2.class);
            this.setUpUserInterface(selectedOrder);
        }
    }

    /**
     * Maps tickets to their ids in list order; an empty list gives an empty list.
     */
    public List<Long> selectedTicketIds(List<Ticket> list) {
        List<Long> newList = new ArrayList<>();
        for (Ticket ticket : list) {
            newList.add(ticket.getTicketId());
        }
        return newList;
    }
}
