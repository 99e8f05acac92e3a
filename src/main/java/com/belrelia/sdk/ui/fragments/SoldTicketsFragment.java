/*
 * Shows only the static fragment_sold_tickets layout; it loads no data and keeps no state.
 */
package com.belrelia.sdk.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrelia.sdk.ui.R;

/**
 * The marketplace "Sold" tab. The server sends no sold tickets, so it shows its note.
 */
public class SoldTicketsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_sold_tickets, container, false);
    }
}
