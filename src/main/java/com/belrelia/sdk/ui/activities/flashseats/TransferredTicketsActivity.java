/*
 * Lists the user's outgoing ticket transfers, one row per order and recipient email.
 * groupOrdersByEmail reads the transfers from UserManager and builds an Order2 summary for each
 * distinct recipient within each order. It hands these summaries to setUpListView, which sorts
 * them by event start and fills or refreshes the RecyclerView.
 */
package com.belrelia.sdk.ui.activities.flashseats;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.core.models.flashseats.Order;
import com.belrelia.sdk.core.models.flashseats.Order2;
import com.belrelia.sdk.core.models.flashseats.Ticket;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.adapters.TransferredTicketsAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TransferredTicketsActivity extends FlashSeatsActivity {

    private LinearLayoutManager layoutManager;
    private RecyclerView transferredTicketsList;
    private TransferredTicketsAdapter transferredTicketsListAdapter;

    private void groupOrdersByEmail() {
        List<Order> transferedOrders = UserManager.getInstance().getMyTransfers();
        // An empty transfer list shows the events error toast and returns early, so setUpListView
        // and its no-events note are not reached.
        if(transferedOrders.size() == 0){
            Toast.makeText(this, this.getBaseContext().getResources().getString(R.string.events_api_error), Toast.LENGTH_LONG).show();
            return;
        }

        List<Order2> orders = new ArrayList<>();

        for(Order order : transferedOrders){
            // Emails are tracked per order, so the same recipient in two orders yields two
            // summaries. Within one order, tickets sent to a, a and b yield one summary for a and
            // one for b, each taking its state and date from the first ticket sent to that email.
            List<String> oldEmailList = new ArrayList<>();
            for(Ticket ticket : order.transferredTickets()){
                String toEmail = ticket.getForwardedEmail();
                if(!oldEmailList.contains(toEmail)){
                    oldEmailList.add(toEmail);
                    Order2 summary = new Order2();
                    summary.setOrder(order);
                    summary.setForwardedEmail(toEmail);
                    summary.setForwardedTicketState(ticket.getState());
                    summary.setForwardedDate(ticket.getForwardedDate());
                    orders.add(summary);
                }
            }
        }
        this.setUpListView(orders);
    }

    private void prepareForTracking() {
        setTrackPageName("fs transferred tickets");
        setTrackPageType("fs transfer flow");
    }

    private void setUpListView(List<Order2> orders){
        TextView noEventsNote = (TextView) this.findViewById(R.id.noEventsNote);

        // Sorts in place, ascending by the event's local start value.
        Collections.sort(orders, new Comparator<Order2>() {


            @Override
            public int compare(Order2 lhs, Order2 rhs) {
                return lhs.getOrder().getEvent().getLocalStartDateTime().compareTo(rhs.getOrder().getEvent().getLocalStartDateTime());
            }
        });
        if (orders.size() > 0) {
            // The adapter and layout manager are created on the first call; later calls only
            // replace the adapter's items.
            if (this.transferredTicketsListAdapter == null) {
                this.transferredTicketsListAdapter = new TransferredTicketsAdapter(TransferredTicketsAdapter.getAdapterItemList(orders), this);
                this.transferredTicketsList.setAdapter(this.transferredTicketsListAdapter);
                this.layoutManager = new LinearLayoutManager(this);
                this.transferredTicketsList.setLayoutManager(this.layoutManager);
            } else {
                this.transferredTicketsListAdapter.setAdapterItems(TransferredTicketsAdapter.getAdapterItemList(orders));
            }
        } else {
            // The note is shown only when the list is empty and the layout contains it.
            if (noEventsNote != null) {
                noEventsNote.setVisibility(View.VISIBLE);
                noEventsNote.setText(Html.fromHtml(getResources().getString(R.string.note_fs_no_events)));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_flash_seats_transferred_tickets);

        this.transferredTicketsList = (RecyclerView) this.findViewById(R.id.transferred_tickets_list);

        // Tracking is prepared after the list is built, and also when grouping returned early.
        this.groupOrdersByEmail();

        this.prepareForTracking();
    }
}
