/*
 * Builds the My Events list when the view is created. It takes the orders from UserManager, sorts
 * them in place by event start, and sets a fresh layout manager and MyEventsAdapter on the
 * RecyclerView. setUpListView is public, so it can be called again to rebuild the list from the
 * current orders.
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
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.adapters.MyEventsAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The marketplace "My Events" tab: the cached orders with available or listed tickets, earliest
 * event first.
 */
public class MyEventsFragment extends Fragment {

    private RecyclerView myEventsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_events, container, false);
        myEventsList = (RecyclerView) rootView.findViewById(R.id.myevents_list);
        setUpListView();
        return rootView;
    }

    public void setUpListView() {
        List<Order> orders = UserManager.getInstance().getMyEvents();
        // Sorts the list that UserManager returned in place, so that list itself is reordered;
        // every order needs an event with a start date.
        Collections.sort(orders, new Comparator<Order>() {
            @Override
            public int compare(Order a, Order b) {
                return a.getEvent().getLocalStartDateTime().compareTo(b.getEvent().getLocalStartDateTime());
            }
        });
        // A new layout manager and adapter replace the old ones on every call.
        myEventsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        myEventsList.setAdapter(new MyEventsAdapter(MyEventsAdapter.getAdapterItemList(orders), getActivity()));
    }
}
