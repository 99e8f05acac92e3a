/*
 * Lists tickets grouped by external event id. Only the first ticket of each event gets a full row,
 * showing its title, formatted session date and an "x" count of all tickets for that event. Later
 * tickets of the same event are bound as zero-height rows. Tapping a shown row passes the event's
 * external id to the TicketClickListener, if one was given. Every bind scans the list, so binding
 * cost grows with the list length.
 */
package com.rendarex.sdk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendarex.data.client.model.v2.response.Ticket;
import com.rendarex.data.util.DateUtil;
import com.rendarex.sdk.R;

import java.util.Date;
import java.util.List;

public class TicketAdapter extends RecyclerView.Adapter {

    private final List<Ticket> tickets;
    private final TicketClickListener listener;

    public interface TicketClickListener {
        void ticketListClicked(int id);
    }

    public TicketAdapter(List<Ticket> tickets, TicketClickListener listener) {
        this.tickets = tickets;
        this.listener = listener;
    }

    /**
     * Parses the session date, which carries a numeric time-zone offset, and reformats it as hour,
     * minutes and am/pm marker followed by the full month name, day and year.
     */
    private String formatSessionDate(String stringDate) {
        Date date = DateUtil.stringToDate(stringDate, "yyyy-MM-dd'T'HH:mm:ssZ");
        return DateUtil.dateToString(date, "h:mma - MMMM d, yyyy");
    }

    /**
     * True only when no earlier position holds a ticket with the same external event id; for event
     * ids 5, 7, 5, positions 0 and 1 are first and position 2 is not.
     */
    private boolean isFirstOfEvent(int position) {
        int id = tickets.get(position).getExternalEventId();
        for (int i = 0; i < position; i++) {
            if (tickets.get(i).getExternalEventId() == id) {
                return false;
            }
        }
        return true;
    }

    class TicketViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout layout;
    TextView titleView;
    TextView datesView;
    TextView quantityView;
    ViewGroup.LayoutParams layoutParams;


    TicketViewHolder(View v) {
        super(v);
        // The inflated row's own layout parameters are saved, so a row collapsed for a duplicate
        // ticket can be restored when the holder is reused.
        layoutParams = v.getLayoutParams();
        layout = (RelativeLayout) v.findViewById(R.id.layout);
        titleView = (TextView) v.findViewById(R.id.ticket_list_title);
        datesView = (TextView) v.findViewById(R.id.ticket_list_dates);
        quantityView = (TextView) v.findViewById(R.id.ticket_list_quantity);

    }

}

    public TicketViewHolder createHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ticket_selection, parent, false);

        TicketViewHolder vh = new TicketViewHolder(v);
        return vh;
    }

    public void bindHolder(TicketViewHolder holder, int position) {
        final Ticket ticket = tickets.get(position);
        // Only the first ticket of an event is shown; later ones collapse to zero height
        if (!isFirstOfEvent(position)) {
            holder.itemView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0));
            return;
        }
        // Needed on every shown bind, because a recycled holder may still carry zero-height
        // parameters from an earlier duplicate.
        holder.itemView.setLayoutParams(holder.layoutParams);

        holder.titleView.setText(ticket.getTitle());
        holder.datesView.setText(formatSessionDate(ticket.getSessionDate()));
        int id = ticket.getExternalEventId();
        int count = 0;
        // Counts every ticket for this event across the whole list, so for ids 5, 7, 5 the first
        // row reads "x2" and the second "x1".
        for (Ticket t: tickets) {
            if (t.getExternalEventId() == id) {
                count++;
            }
        }
        String quantity = "x" + Integer.toString(count);
        holder.quantityView.setText(quantity);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.ticketListClicked(ticket.getExternalEventId());
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((TicketViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
