/*
 * Shows an order's tickets in a RecyclerView sorted by section, then row, then seat. It reports
 * checks to the host through OnTicketListCheckedListener, which the host context must implement or
 * onAttach throws. Tickets come from setTickets, from setOrderId, or else from the available
 * tickets of the order whose number was given to newInstance and looked up through UserManager in
 * onCreate. setUpTicketList builds the adapter and layout manager once; later calls only replace
 * the tickets, and they reattach the adapter when the RecyclerView was recreated. setOrderId and
 * setTickets run setUpTicketList at once, so they need the view to exist.
 */
package com.belrelia.sdk.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrelia.sdk.core.enums.flashseats.TicketState;
import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.core.models.flashseats.Order;
import com.belrelia.sdk.core.models.flashseats.Ticket;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.adapters.TicketListAdapter;
import com.belrelia.sdk.ui.listeners.OnTicketListCheckedListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TicketListFragment extends Fragment {

    public static final String ORDER_NUMBER_PARAM = "orderNumberParam";

    private RecyclerView ticketList;
    private TicketListAdapter ticketListAdapter;
    private LinearLayoutManager layoutManager;
    private Context context;
    private Order order;
    private List<Ticket> tickets;
    private OnTicketListCheckedListener listener;
    private Boolean canShowHorizontalLayout = true;

    public TicketListFragment() {
        // Required empty public constructor
    }

    public static TicketListFragment newInstance(long orderNumber) {
        TicketListFragment fragment = new TicketListFragment();
        Bundle args = new Bundle();
        args.putLong(ORDER_NUMBER_PARAM, orderNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private void setUpTicketList() {
        // Sorts the list in place, so a list handed to setTickets is reordered for the caller too.
        Collections.sort(tickets, new Comparator<Ticket>() {
            @Override
            public int compare(Ticket t1, Ticket t2) {
                int ticketSort;

                ticketSort = t1.getSection().compareTo(t2.getSection());
                if (ticketSort == 0) {
                    ticketSort = t1.getRow().compareTo(t2.getRow());
                    if (ticketSort == 0) {
                        return t1.getSeat().compareTo(t2.getSeat());
                    } else {
                        return ticketSort;
                    }
                } else {
                    return ticketSort;
                }
            }
        });

        if (ticketListAdapter == null) {
            // Orientation is decided only when the adapter is first created. Two tickets with
            // horizontal allowed gives a horizontal row, and three gives a vertical list. Later
            // updates keep that first orientation whatever the new count, so
            // setCanShowHorizontalLayout only matters before the first setup.
            if (tickets.size() <= 2 && canShowHorizontalLayout) {
                ticketListAdapter = new TicketListAdapter(context, tickets, true);
                layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            } else {
                ticketListAdapter = new TicketListAdapter(context, tickets);
                layoutManager = new LinearLayoutManager(context);
            }
            ticketList.setLayoutManager(layoutManager);
            ticketList.setAdapter(ticketListAdapter);
        } else {
            ticketListAdapter.setTickets(tickets);
            // A recreated view has a new RecyclerView with no adapter. The kept adapter is
            // attached with a fresh layout manager of the same orientation, because a layout
            // manager already bound to the old RecyclerView cannot be attached to another.
            if (ticketList.getAdapter() != ticketListAdapter) {
                layoutManager = new LinearLayoutManager(context, layoutManager.getOrientation(), false);
                ticketList.setLayoutManager(layoutManager);
                ticketList.setAdapter(ticketListAdapter);
            }
        }
        // Set on every setup so the adapter gets the current listener, which is null after
        // onDetach.
        ticketListAdapter.setOnTicketListCheckedListener(listener);
    }

    public List<Ticket> getSelectedTickets() {
        // Needs the list to have been set up at least once, since the adapter is created only in
        // setUpTicketList.
        return ticketListAdapter.getSelectedTickets();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnTicketListCheckedListener) {
            listener = (OnTicketListCheckedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnTicketListCheckedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            long orderNumberParam = getArguments().getLong(ORDER_NUMBER_PARAM);
            order = UserManager.getInstance().getOrder(orderNumberParam);
        }

        // Cached so setUpTicketList can build the adapter and layout manager.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ticket_list, container, false);

        ticketList = (RecyclerView)rootView.findViewById(R.id.ticket_list);

        // tickets is filled by setOrderId or setTickets, or else from the order given in the
        // arguments.
        if (tickets == null && order != null) {
            // Only tickets in the Available state are listed.
            tickets = order.getTickets(TicketState.Available);
        }
        if(tickets != null) {
            setUpTicketList();
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment no longer holds the detached host; the next setUpTicketList
        // passes null to the adapter.
        listener = null;
    }

    public void setCanShowHorizontalLayout(Boolean canShowHorizontalLayout) {
        this.canShowHorizontalLayout = canShowHorizontalLayout;
    }

    public void setOrderId(long orderId) {
        this.order = UserManager.getInstance().getOrder(orderId);
        this.tickets = order.getTickets(TicketState.Available);
        setUpTicketList();
    }

    public void setTicketSelectionEnabled(boolean enabled) {
        if (ticketListAdapter != null) {
            ticketListAdapter.setTicketSelectionEnabled(enabled);
        }
    }

    public void setTickets(List<Ticket>tickets) {
        this.tickets = tickets;
        setUpTicketList();
    }

}
