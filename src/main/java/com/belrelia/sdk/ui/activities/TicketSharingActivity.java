/*
 * Lets the user forward tickets of one order to another person. onCreate lists the first product's
 * forwardable tickets as checkboxes. sendTickets checks the recipient fields, then starts one
 * share request per ticked ticket, all at once. pendingShares and shareFailed are shared by every
 * callback, and onShareDone reports only after the last reply.
 */
package com.belrelia.sdk.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.belrelia.sdk.core.Callback;
import com.belrelia.sdk.core.enums.BarcodeStatus;
import com.belrelia.sdk.core.managers.CacheManager;
import com.belrelia.sdk.core.models.Order;
import com.belrelia.sdk.core.models.Product;
import com.belrelia.sdk.core.models.Ticket;
import com.belrelia.sdk.core.ticket_api.TicketAPI;
import com.belrelia.sdk.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends tickets of an order ("selectedOrder") to another person: the sendable tickets to tick,
 * the recipient's name and email, and Send, which forwards each ticked ticket.
 */
public class TicketSharingActivity extends BaseActivity {

    private Order selectedOrder;
    /**
     * Filled together with ticketBoxes, so index i in one list matches index i in the other;
     * sendTickets relies on this to map a ticked box to its ticket.
     */
    private final List<Ticket> sendableTickets = new ArrayList<>();
    private final List<CheckBox> ticketBoxes = new ArrayList<>();
    private EditText txtFirstName;
    private EditText txtLastName;
    private EditText txtEmail;
    /**
     * Replies still awaited from the current send; reset on each send.
     */
    private int pendingShares;
    /**
     * Set when any single share fails; reset on each send.
     */
    private boolean shareFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_sharing);
        setTrackPageName("ticket share");
        setTrackPageType("my events");

        selectedOrder = (Order) getIntent().getSerializableExtra("selectedOrder");
        txtFirstName = (EditText) findViewById(R.id.first_name);
        txtLastName = (EditText) findViewById(R.id.last_name);
        txtEmail = (EditText) findViewById(R.id.email);

        LinearLayout ticketsContainer = (LinearLayout) findViewById(R.id.tickets_container);
        for (Ticket ticket : getProduct().getTickets()) {
            // A ticket is listed only if forwarding is allowed, its barcode is Available, it has
            // no original customer name, and it has a fulfillment id, which each share request
            // passes on.
            if (ticket.getForwardAllowed() && ticket.getBarcodeStatusId() == BarcodeStatus.Available.ordinal()
                    && ticket.getBarcodeOriginalCustomerName() == null && ticket.getFulfillmentId() != null) {
                CheckBox box = new CheckBox(this);
                box.setText(ticket.getName());
                ticketsContainer.addView(box);
                sendableTickets.add(ticket);
                ticketBoxes.add(box);
            }
        }

        findViewById(R.id.send_tickets).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTickets();
            }
        });
    }

    private Product getProduct() {
        // Only the first product of the order is used, both for the list and for each share's
        // product code.
        return selectedOrder.getProducts().get(0);
    }

    private void sendTickets() {
        String email = txtEmail.getText().toString();
        final String firstName = txtFirstName.getText().toString();
        final String lastName = txtLastName.getText().toString();
        // Both names must be non-empty and the email must match Android's email pattern; otherwise
        // nothing is sent.
        if (TextUtils.isEmpty(txtFirstName.getText()) || TextUtils.isEmpty(txtLastName.getText())
                || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toast.makeText(this, R.string.error_recipient_details, Toast.LENGTH_LONG).show();
            return;
        }
        List<Ticket> selected = new ArrayList<>();
        for (int i = 0; i < ticketBoxes.size(); i++) {
            if (ticketBoxes.get(i).isChecked()) {
                selected.add(sendableTickets.get(i));
            }
        }
        if (selected.isEmpty()) {
            Toast.makeText(this, R.string.error_no_ticket_selected, Toast.LENGTH_LONG).show();
            return;
        }

        // The counter holds the full count before any request starts, so an early reply cannot
        // bring it to zero while others are still pending.
        pendingShares = selected.size();
        shareFailed = false;
        showProgressDialogWithTitle(getString(R.string.loading));
        for (final Ticket ticket : selected) {
            new TicketAPI(getProduct().getProductCode(), ticket.getItemNumber(), ticket.getName(), ticket.getFulfillmentId(),
                    selectedOrder.getOrderNumber(), selectedOrder.getTicketingSystem())
                    .shareTicket(email, firstName, lastName, new Callback() {
                        @Override
                        public void onSuccess(Object result) {
                            // On success the ticket object and the cache are both marked as
                            // forwarded to this recipient, so later readers of the cache see the
                            // new state.
                            ticket.setBarcodeForwardedFirstName(firstName);
                            ticket.setBarcodeForwardedLastName(lastName);
                            ticket.setBarcodeForwardedEmail(email);
                            CacheManager.getInstance().setTicketBarcodeStatus(ticket, BarcodeStatus.Forwarded);
                            onShareDone();
                        }

                        @Override
                        public void onFailure(Exception exception) {
                            shareFailed = true;
                            onShareDone();
                        }
                    });
        }
    }

    private void onShareDone() {
        // Example: three tickets sent, one fails. The counter goes 3, 2, 1, 0, and only the last
        // call continues. shareFailed is true, so the error toast shows and the screen stays open,
        // while the two sent tickets stay marked Forwarded.
        if (--pendingShares > 0) {
            return;
        }
        hideProgressDialog();
        if (shareFailed) {
            Toast.makeText(this, R.string.error_ticket_share, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.tickets_sent, Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
