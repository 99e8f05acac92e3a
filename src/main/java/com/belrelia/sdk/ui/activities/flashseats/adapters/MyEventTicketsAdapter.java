/*
 * Lists one event order's tickets: a header row, then one row for the tickets still available,
 * then one row per listing that groups tickets listed together. getAdapterItemList builds these
 * rows from an Order and also stores that order in a static field, which the constructor copies
 * into adapterOrder, so the two calls must run in that sequence for the same order. Binding shows
 * section, row and quantity, styled differently for available and listed rows. Tapping a ticket
 * row opens TicketsDetailsActivity or ConfirmedListingActivity with the order ID.
 */
package com.belrelia.sdk.ui.activities.flashseats.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.enums.flashseats.TicketState;
import com.belrelia.sdk.core.models.flashseats.Order;
import com.belrelia.sdk.core.models.flashseats.Ticket;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.TicketsDetailsActivity;
import com.belrelia.sdk.ui.activities.flashseats.marketplace.ConfirmedListingActivity;
import com.belrelia.sdk.ui.utilities.ColorUtils;
import com.belrelia.sdk.ui.utilities.DrawableUtils;
import com.belrelia.sdk.ui.utilities.TicketUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyEventTicketsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes stored in each EventAdapterItem; HEADER_VIEW content is a String, and the
     * other two hold a List<Ticket>.
     */
    private static final int HEADER_VIEW = 1;
    private static final int EVENT_DETAIL_AVAILABLE_VIEW = 2;
    private static final int EVENT_DETAIL_LISTED_VIEW = 3;

    private List<EventAdapterItem> adapterItemList;
    private Context context;
    /**
     * This is static, so it is shared by every instance. Each adapter keeps the order that was
     * last passed to getAdapterItemList when the adapter was constructed, and row taps use that.
     */
    private static Order currentOrder = null;
    /**
     * Snapshot of currentOrder taken at construction, so a later getAdapterItemList call for
     * another order does not change what this adapter's taps send.
     */
    private final Order adapterOrder;

    public MyEventTicketsAdapter(List<EventAdapterItem> itemList, Context context) {
        this.context = context;
        this.adapterItemList = itemList;
        this.adapterOrder = MyEventTicketsAdapter.currentOrder;
    }

    /**
     * Row sequence: the header, then the available row if any ticket is available, then the listed
     * rows. The header text comes from the resources of the context held by Settings, so Settings
     * must have a context before this is called.
     */
    public static List<EventAdapterItem> getAdapterItemList(Order order){
        MyEventTicketsAdapter.currentOrder = order;
        List<EventAdapterItem> itemsCost = new ArrayList<>();
        Context context = Settings.getInstance().getContext();

        EventAdapterItem headerAdapterItem = new EventAdapterItem(HEADER_VIEW, context.getResources().getString(R.string.header_tickets));
        itemsCost.add(headerAdapterItem);

        java.util.Set<Ticket> availableTickets = order.availableTickets();
        // Presence is tested with availableTickets(), while the row's content is the list returned
        // by getTickets(TicketState.Available).
        if (availableTickets.size() > 0) {
            EventAdapterItem orderAdapterItem = new EventAdapterItem(EVENT_DETAIL_AVAILABLE_VIEW, order.getTickets(TicketState.Available));
            itemsCost.add(orderAdapterItem);
        }

        // Group listed tickets by their listing
        List<Ticket> listedTickets = order.getTickets(TicketState.Listed);
        // Keyed by listing ID; for listing IDs 7, 7 and 9 this yields two rows, one holding two
        // tickets and one holding a single ticket.
        Map<Long, List<Ticket>> listings = new HashMap<>();
        for (Ticket ticket: listedTickets) {
            List<Ticket> tickets = listings.get(ticket.getListingId());
            if (tickets == null) {
                tickets = new ArrayList<>();
            }
            tickets.add(ticket);
            listings.put(ticket.getListingId(), tickets);
        }

        // HashMap iteration order decides the order of listing rows, so it need not match the
        // order of listedTickets.
        for (List<Ticket> tickets: listings.values()) {
            EventAdapterItem orderAdapterItem = new EventAdapterItem(EVENT_DETAIL_LISTED_VIEW, tickets);
            itemsCost.add(orderAdapterItem);
        }

        return itemsCost;
    }

    /**
     * Compares each ticket's section and row only with the previous ticket's, and any change
     * between neighbours marks the value as multiple. For sections A, A, B the section text
     * becomes the split_sections string at 20sp, while A, A shows "A" at 25sp. hasMultipleSeats is
     * set when rows differ. An empty list leaves both texts empty at 25sp.
     */
    private void setUpSeatAndSections(List<Ticket> tickets, CustomViewHolder holder) {

        String sections = "";
        String rows = "";
        String section = "";
        String row;
        Boolean hasMultipleSections = false;
        Boolean hasMultipleSeats = false;
        for (Ticket ticket : tickets) {
            section = String.valueOf(ticket.getSection());
            row = String.valueOf(ticket.getRow());
            // The isEmpty check skips the first ticket, which has nothing to compare with yet.
            if (!sections.isEmpty() && !sections.equals(section)) {
                hasMultipleSections = true;
            }

            if (!rows.isEmpty() && !rows.equals(row)) {
                hasMultipleSeats = true;
            }
            rows = row;
            sections = section;
        }
        if (hasMultipleSections) {
            holder.section.setText(R.string.split_sections);
            holder.section.setTextSize(20);
        } else {
            holder.section.setText(sections);
            holder.section.setTextSize(25);
        }
        if (hasMultipleSeats) {
            holder.row.setText(R.string.multiple);
            holder.row.setTextSize(20);
        } else {
            holder.row.setText(rows);
            holder.row.setTextSize(25);
        }
    }
    public class CustomHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView events_Header;

        public CustomHeaderViewHolder(View itemView) {
            super(itemView);
            events_Header = (TextView) itemView.findViewById(R.id.events_header);
        }
    }

    /**
     * Holder for both ticket row types; the click handler tells them apart by the item's type.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView section;
        TextView row;
        TextView quantity;
        TextView quantityTitle;

        public CustomViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            section = (TextView) itemView.findViewById(R.id.event_details_section);
            row = (TextView) itemView.findViewById(R.id.event_details_row);
            quantity = (TextView) itemView.findViewById(R.id.eventdetails_quantity);
            quantityTitle = (TextView) itemView.findViewById(R.id.qty_title);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            EventAdapterItem adapterItem = adapterItemList.get(position);
            // Only available and listed rows react to a tap; any other type falls through and does
            // nothing.
            if (adapterItem != null && adapterItem.getType() == EVENT_DETAIL_AVAILABLE_VIEW) {
                List<Ticket> tickets = (List<Ticket>) adapterItem.getContent();
                Intent ticketIntent = new Intent(context, TicketsDetailsActivity.class);
                ticketIntent.putExtra("selectedOrder", adapterOrder.getOrderId());
                context.startActivity(ticketIntent);
            } else if (adapterItem != null && adapterItem.getType() == EVENT_DETAIL_LISTED_VIEW) {
                List<Ticket> tickets = (List<Ticket>) adapterItem.getContent();
                // The grouping in getAdapterItemList gives every ticket in a listed row the same
                // listing ID, so the first ticket's ID stands for the whole row. The list is never
                // empty, because each group gets at least one ticket.
                Ticket ticket = tickets.get(0);
                Intent ticketIntent = new Intent(context, ConfirmedListingActivity.class);
                ticketIntent.putExtra("selectedOrder", adapterOrder.getOrderId());
                ticketIntent.putExtra("listingId", ticket.getListingId());
                ticketIntent.putExtra("section", TicketUtils.getSection(tickets, context));
                ticketIntent.putExtra("row", TicketUtils.getRow(tickets, context));
                ticketIntent.putExtra("seat", TicketUtils.getSeatRange(tickets));
                context.startActivity(ticketIntent);
            }
        }
    }

    @Override
    public int getItemCount() {
        return adapterItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return adapterItemList.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        EventAdapterItem adapterItem = adapterItemList.get(position);
        // Dispatches on the holder class, which onCreateViewHolder chose from the view type.
        if (viewHolder instanceof CustomHeaderViewHolder) {
            CustomHeaderViewHolder customHeaderViewHolder = (CustomHeaderViewHolder) viewHolder;
            customHeaderViewHolder.events_Header.setText(adapterItem.getContent().toString());
        } else {
            final CustomViewHolder holder = (CustomViewHolder) viewHolder;
            List<Ticket> data = (List<Ticket>) adapterItemList.get(position).getContent();
            setUpSeatAndSections(data, holder);
            // The quantity shown is the number of tickets in the row; for example, three tickets
            // under one listing show "3".
            Integer qty = data.size();

            holder.quantity.setText(qty.toString());
            // Available rows use primary-colored text on ic_non_listed_tickets, and listed rows
            // use white text on ic_listed_tickets.
            if (adapterItem.getType() == EVENT_DETAIL_AVAILABLE_VIEW) {
                holder.quantityTitle.setText(context.getString(R.string.quantity));
                holder.quantity.setTextColor(ColorUtils.getColor(context.getResources(), R.color.axsSdkPrimaryColor));
                // setBackground is unavailable below API 16, so setBackgroundDrawable is used
                // there.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    holder.quantity.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_non_listed_tickets));
                } else {
                    holder.quantity.setBackground(DrawableUtils.getDrawable(context.getResources(), R.drawable.ic_non_listed_tickets));
                }
            } else if (adapterItem.getType() == EVENT_DETAIL_LISTED_VIEW) {
                holder.quantityTitle.setText(context.getString(R.string.title_listed));
                holder.quantity.setTextColor(ColorUtils.getColor(context.getResources(), android.R.color.white));
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    holder.quantity.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.ic_listed_tickets));
                } else {
                    holder.quantity.setBackground(DrawableUtils.getDrawable(context.getResources(), R.drawable.ic_listed_tickets));
                }
            }

            // Both row types tint the chosen background with the primary color using SRC_ATOP,
            // which keeps the drawable's alpha shape and replaces its color. For the row types
            // built by getAdapterItemList, one of the branches above has already set a background.
            holder.quantity.getBackground().setColorFilter(ColorUtils.getColor(context.getResources(), R.color.axsSdkPrimaryColor), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        RecyclerView.ViewHolder viewHolder = null;
        // Any type other than HEADER_VIEW gets the ticket-row layout. Both layouts are inflated
        // without a parent, so full-width, wrap-height RecyclerView params are set explicitly.
        if (viewType == HEADER_VIEW) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.flash_seats_event_header_row, null);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            viewHolder = new CustomHeaderViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.flashseats_event_details_row, null);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            viewHolder = new CustomViewHolder(view);
        }
        return viewHolder;
    }
}
