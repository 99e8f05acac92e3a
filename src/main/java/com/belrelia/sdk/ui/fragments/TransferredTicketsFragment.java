/*
 * Lists the user's transferred tickets as one row per order and recipient email, sorted by event
 * start time. groupedOrdersByEmail turns UserManager's transfers into Order2 entries.
 * setUpListView sorts those entries, builds rows through
 * TransferredTicketsAdapter.getAdapterItemList, and either creates the adapter and layout manager
 * the first time or swaps in the new rows. onCreateView calls setUpListView on every view
 * creation, and the host can call it again after that to refresh.
 */
package com.belrelia.sdk.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class TransferredTicketsFragment extends Fragment {

    private RecyclerView transferredTicketsList;
    private TransferredTicketsAdapter transferredTicketsListAdapter;
    private LinearLayoutManager layoutManager;

    // Returns transferred orders, one entry per order and forwarded email
    private List<Order2> groupedOrdersByEmail() {
        List<Order> orders = UserManager.getInstance().getMyTransfers();

        // With no transfers an empty list is returned, and setUpListView then leaves the
        // RecyclerView unchanged.
        if (orders.size() == 0) {
            return new ArrayList<Order2>();
        }

        List<Order2> result = new ArrayList<Order2>();
        for (Order order : orders) {
            // Deduplication is per order only, so the same email in two orders yields two entries.
            // For example, tickets forwarded to x, x and y in one order give two entries. Each
            // entry takes its state and date from the first ticket seen for that email.
            List<String> forwardedEmails = new ArrayList<String>();
            for (Ticket ticket : order.transferredTickets()) {
                if (!forwardedEmails.contains(ticket.getForwardedEmail())) {
                    forwardedEmails.add(ticket.getForwardedEmail());

                    Order2 order2Copy = new Order2();
                    order2Copy.setOrder(order);
                    order2Copy.setForwardedEmail(ticket.getForwardedEmail());
                    order2Copy.setForwardedTicketState(ticket.getState());
                    order2Copy.setForwardedDate(ticket.getForwardedDate());
                    result.add(order2Copy);
                }
            }
        }

        return result;
    }

    public static TransferredTicketsFragment newInstance() {
        TransferredTicketsFragment fragment = new TransferredTicketsFragment();
        return fragment;
    }

    public TransferredTicketsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_transferred_tickets, container, false);
        transferredTicketsList = (RecyclerView)rootView.findViewById(R.id.transferredtickets_list);

        // Wire up list rows
        setUpListView();

        return rootView;
    }

    public void setUpListView() {
        List<Order2> orders = groupedOrdersByEmail();

        Collections.sort(orders, new Comparator<Order2>() {
            @Override
            public int compare(Order2 a, Order2 b) {
                // Ascending by the event's local start time, so the earliest event comes first.
                return a.getOrder().getEvent().getLocalStartDateTime().compareTo(b.getOrder().getEvent().getLocalStartDateTime());
            }
        });

        // When there are no entries, no adapter is created or updated.
        if (orders.size() > 0) {
            // If we never initialized adapter, then setup recyclerview just this first time
            if (transferredTicketsListAdapter == null) {
                transferredTicketsListAdapter = new TransferredTicketsAdapter(TransferredTicketsAdapter.getAdapterItemList(orders), getActivity());
                transferredTicketsList.setAdapter(transferredTicketsListAdapter);
                layoutManager = new LinearLayoutManager(getActivity());
                transferredTicketsList.setLayoutManager(layoutManager);
            } else {
                // Otherwise update the contents, and attach to the view if it was recreated
                transferredTicketsListAdapter.setAdapterItems(TransferredTicketsAdapter.getAdapterItemList(orders));
                if (transferredTicketsList.getAdapter() != transferredTicketsListAdapter) {
                    transferredTicketsList.setAdapter(transferredTicketsListAdapter);
                    // A new layout manager is needed because the previous one is still bound to
                    // the old RecyclerView.
                    layoutManager = new LinearLayoutManager(getActivity());
                    transferredTicketsList.setLayoutManager(layoutManager);
                }
            }
        }
    }

}
