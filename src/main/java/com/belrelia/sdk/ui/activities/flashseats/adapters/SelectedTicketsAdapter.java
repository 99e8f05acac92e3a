/*
 * Shows the tickets chosen for a transfer as rows of section, row and seat, reusing recycled row
 * views.
 */
package com.belrelia.sdk.ui.activities.flashseats.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belrelia.sdk.core.models.flashseats.Ticket;
import com.belrelia.sdk.ui.R;

import java.util.List;

/**
 * Read-only list of the tickets chosen for a transfer: section, row and seat of each.
 */
public class SelectedTicketsAdapter extends ArrayAdapter<Ticket> {

    public SelectedTicketsAdapter(Context context, List<Ticket> tickets) {
        // Resource id 0 is passed because getView inflates its own row layout, so ArrayAdapter's
        // default view creation is never used.
        super(context, 0, tickets);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list offers one and inflates a new row only otherwise,
        // without attaching it to parent.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.selected_ticket_row, parent, false);
        Ticket ticket = getItem(position);
        ((TextView) view.findViewById(R.id.section)).setText(ticket.getSection());
        ((TextView) view.findViewById(R.id.row)).setText(ticket.getRow());
        ((TextView) view.findViewById(R.id.seat)).setText(ticket.getSeat());
        return view;
    }
}
