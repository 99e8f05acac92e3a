/*
 * Shows a list of tickets in one of two modes, chosen by the constructor: a vertical list with a
 * header row, or a horizontal strip whose first cell is an "all" choice. Both modes keep every row
 * in one shared rows list, and each row stores its own selected flag. Row clicks in the
 * ViewHolders flip that flag, redraw the row, and report the new count from getSelectedTickets to
 * the optional listener. In horizontal mode the "all" cell and the single-ticket cells cancel each
 * other out.
 */
package com.belrelia.sdk.ui.activities.flashseats.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrelia.sdk.core.models.flashseats.Ticket;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.adapters.RecyclerViewRow;
import com.belrelia.sdk.ui.enums.RecyclerViewRowType;
import com.belrelia.sdk.ui.listeners.OnTicketListCheckedListener;
import com.belrelia.sdk.ui.utilities.ColorUtils;
import com.belrelia.sdk.ui.utilities.DrawableUtils;
import com.belrelia.sdk.ui.utilities.UnitUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * this adapter is used to show a list of ticket. And it can be displayed in both vertical and horizontal way.
 */
public class TicketListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "TicketListAdapter";
    /**
     * Holds the Context that the horizontal builder uses for the "all" label and that both holders
     * use for drawables and colours.
     */
    private final Context context;

    /**
     * Position 0 is always a non-ticket row: the header in vertical mode, or the "all" row in
     * horizontal mode. Every other row holds a Ticket.
     */
    private List<RecyclerViewRow> rows;
    /**
     * When false, checkboxes are hidden at bind time and item views are disabled at attach time,
     * so clicks do nothing.
     */
    private boolean ticketSelectionEnabled = true;
    private OnTicketListCheckedListener onTicketListCheckedListener;
    /**
     * Picks the holder type in onCreateViewHolder and the selection rule in getSelectedTickets.
     */
    private boolean isHorizontalLayout = false;

    /**
     * Vertical mode. The builder here never reads context, so it can run before the field is set.
     */
    public TicketListAdapter(Context context, List<Ticket> ticketList) {
        rows = getRowsFromTicketModels(ticketList);
        this.context = context;
    }

    /**
     * Horizontal mode. Context must be assigned before the builder runs, because the "all" row
     * reads a string resource through it.
     */
    public TicketListAdapter(Context context, List<Ticket> ticketList, boolean horizontal) {
        isHorizontalLayout = horizontal;
        this.context = context;
        rows = getHorizontalRowsFromTicketModels(ticketList);
    }

    /**
     * used to convert the ticket list into a recycler view row list, starting with an "all" row
     */
    private List<RecyclerViewRow> getHorizontalRowsFromTicketModels(List<Ticket> ticketList) {

        // Assigns the field as well as returning it, so the caller's assignment stores the same
        // list.
        rows = new ArrayList<>();

        // first row selects all tickets
        RecyclerViewRow allRow = new RecyclerViewRow() {
            {
                setType(RecyclerViewRowType.ROW);
                setRowData(context.getResources().getString(R.string.txt_all));
            }
        };
        // The "all" row holds a String, not a Ticket, so bind and getSelectedTickets treat index 0
        // as a special case.
        rows.add(allRow);

        for (final Ticket ticket : ticketList) {

            RecyclerViewRow row = new RecyclerViewRow() {
                {
                    setRowData(ticket);
                    setType(RecyclerViewRowType.ROW);
                }
            };

            rows.add(row);

        }

        return rows;

    }

    /**
     * used to convert the ticket list into a recycler view row list
     */
    private List<RecyclerViewRow> getRowsFromTicketModels(List<Ticket> ticketList) {

        // Assigns the field directly as well as returning the list, so setTickets and the first
        // constructor end up with the same list.
        rows = new ArrayList<>();

        // add a header
        RecyclerViewRow header = new RecyclerViewRow() {
            {
                setType(RecyclerViewRowType.HEADER);
            }
        };
        // The header carries no row data. onBindViewHolder and click handling skip it by checking
        // its type.
        rows.add(header);

        for (final Ticket ticket : ticketList) {

            RecyclerViewRow row = new RecyclerViewRow() {
                {
                    setRowData(ticket);
                    setType(RecyclerViewRowType.ROW);
                }
            };

            rows.add(row);
        }

        return rows;

    }

    /**
     * Any row that is a HEADER or FOOTER is treated as a non-ticket row.
     */
    private boolean isHeaderOrFooter(final RecyclerViewRow row) {
        return (row.getType() == RecyclerViewRowType.HEADER || row.getType() == RecyclerViewRowType.FOOTER);
    }

    /**
     * Replaces the list and redraws every row. The horizontal click handler needs this so that
     * rows it deselected in code are drawn again.
     */
    private void setRows(List<RecyclerViewRow> rows) {
        this.rows = rows;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 when rows is null, so an adapter without rows draws an empty list.
        if (rows != null) {
            return rows.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the enum ordinal as the view type. Only vertical mode reads it; horizontal mode
        // inflates the same layout for every type.
        return rows.get(position).getType().ordinal();
    }

    /**
     * Returns tickets in list order. Example in horizontal mode with rows [All, A, B]: if All is
     * selected the result is [A, B], whatever flags A and B carry; if only B is selected the
     * result is [B].
     */
    public List<Ticket> getSelectedTickets() {

        List<Ticket> tickets = new ArrayList<>();

        if (isHorizontalLayout) {

            for (int i = 0; i < rows.size(); i++) {
                RecyclerViewRow row = rows.get(i);

                // When the "all" row is selected, every ticket row from index 1 on is returned and
                // the loop stops early.
                if (i == 0 && row.isSelected()) {
                    for (int j = 1; j < rows.size(); j++) {
                        tickets.add((Ticket) rows.get(j).getRowData());
                    }
                    return tickets;
                }

                if (row.isSelected()) {
                    tickets.add((Ticket) row.getRowData());
                }
            }

        } else {

            // The header never becomes selected, because ItemViewHolder.onClick returns early for
            // it, so every selected row here holds a Ticket.
            for (RecyclerViewRow row : rows) {
                if (row.isSelected()) {
                    tickets.add((Ticket) row.getRowData());
                }
            }

        }

        return tickets;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // This branch only runs when selection is disabled. It hides the header's spacer so that
        // the header columns line up with rows that have no checkbox.
        if (isHeaderOrFooter(rows.get(position)) && holder instanceof ItemViewHolder && !ticketSelectionEnabled) {
            // hide the check box spacer in the header
            ItemViewHolder headerHolder = (ItemViewHolder) holder;
            headerHolder.checkboxPadding.setVisibility(View.GONE);
        } else if (!isHeaderOrFooter(rows.get(position)) && holder instanceof ItemViewHolder) {

            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            Ticket ticket = (Ticket) rows.get(position).getRowData();

            itemViewHolder.rowText.setText(ticket.getRow());
            itemViewHolder.sectionText.setText(ticket.getSection());
            itemViewHolder.seatText.setText(ticket.getSeat());
            // The position is saved for onClick, which reads and flips rows at this index.
            itemViewHolder.index = position;

            if (!ticketSelectionEnabled) {
                itemViewHolder.checkboxImage.setVisibility(View.GONE);
            } else {
                // The argument is the negation of the row's flag. Holder setSelectedState draws
                // the unselected look when passed true.
                itemViewHolder.setSelectedState(!rows.get(position).isSelected());
            }

        } else if (holder instanceof HorizontalItemViewHolder) {

            final HorizontalItemViewHolder itemViewHolder = (HorizontalItemViewHolder) holder;
            // Position 0 is the "all" row, whose data is the label string, so it is cast to String
            // instead of Ticket.
            if (position > 0) {
                Ticket ticket = (Ticket) rows.get(position).getRowData();
                itemViewHolder.seatText.setText(ticket.getSeat());
            } else {
                itemViewHolder.seatText.setText((String) rows.get(position).getRowData());
            }

            itemViewHolder.index = position;
            // Uses the same negation as the vertical rows.
            itemViewHolder.setSelectedState(!rows.get(position).isSelected());
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View v;
        RecyclerView.LayoutParams layoutParams;

        // Horizontal cells use wrap-content width and a fixed height of 80dp, converted to pixels.
        if (isHorizontalLayout) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_ticket_row, parent, false);

            layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                    UnitUtils.dpToPx(80));
            v.setLayoutParams(layoutParams);

            HorizontalItemViewHolder rowViewHolder = new HorizontalItemViewHolder(v);

            return rowViewHolder;

        } else {

            // header view
            if (viewType == RecyclerViewRowType.HEADER.ordinal()) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tickets_header, parent, false);
                // The header is 26dp tall and a ticket row is 50dp, both spanning the full width.
                layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, UnitUtils.dpToPx(26));
            } else {
                // regular view
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tickets_row, parent, false);
                layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, UnitUtils.dpToPx(50));
            }

            v.setLayoutParams(layoutParams);

            ItemViewHolder rowViewHolder = new ItemViewHolder(v);

            return rowViewHolder;

        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {

        super.onViewAttachedToWindow(holder);
        // Runs each time a view is attached, so toggling ticketSelectionEnabled takes effect as
        // views are reattached. A disabled view does not deliver clicks.
        holder.itemView.setEnabled(ticketSelectionEnabled);
    }

    public void setOnTicketListCheckedListener(OnTicketListCheckedListener onTicketListCheckedListener) {
        this.onTicketListCheckedListener = onTicketListCheckedListener;

    }

    /**
     * A vertical row: the header or a ticket row with section, row and seat text and a checkbox
     * image. The header view may lack some of these views, so some fields can be null.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout ticketContainer;
        TextView rowText, sectionText, seatText;
        TextView checkboxPadding;
        ImageView checkboxImage;

        /**
         * Set on every bind of a ticket row. Holders for the header keep the default of 0, and
         * index 0 is the header's position.
         */
        int index = 0;

        public ItemViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);

            ticketContainer = (LinearLayout) v.findViewById(R.id.ticketContainer);
            rowText = (TextView) v.findViewById(R.id.row);
            sectionText = (TextView) v.findViewById(R.id.section);
            seatText = (TextView) v.findViewById(R.id.seat);
            checkboxImage = (ImageView) v.findViewById(R.id.checkbox_image);
            checkboxPadding = (TextView) v.findViewById(R.id.checkbox_space);
        }

        /**
         * Passing true draws the unselected look, with the primary circle tinted in the quaternary
         * colour. Passing false draws the check icon tinted in the primary colour.
         */
        private void setSelectedState(final boolean selected) {

            if (selected) {
                setTicketSelectedDrawbles(R.drawable.ticket_count_circle_primary,
                        R.drawable.table_row_background);

                checkboxImage.setColorFilter(ContextCompat.getColor(context, R.color.axsSdkQuaternaryColor));
            } else {
                setTicketSelectedDrawbles(R.drawable.ic_check_circle_black_24dp,
                        R.drawable.table_row_background_selected);

                checkboxImage.setColorFilter(ContextCompat.getColor(context, R.color.axsSdkPrimaryColor));
            }
        }

        private void setTicketSelectedDrawbles(int circleDrawable, int backgroundDrawable) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                checkboxImage.setImageDrawable(context.getResources().getDrawable(circleDrawable));
            }
            else {

                checkboxImage.setImageDrawable(context.getResources().getDrawable(circleDrawable));
            }
        }

        @Override
        public void onClick(View view) {

            // Header clicks change nothing and do not notify the listener.
            if (isHeaderOrFooter(rows.get(index))) {
                return;
            }

            // The row is redrawn from the old flag before the flag is flipped. This matches the
            // negated argument used at bind time.
            boolean isChosen = rows.get(index).isSelected();

            setSelectedState(isChosen);

            rows.get(index).setSelected(!isChosen);

            if (onTicketListCheckedListener != null) {
                // Reports the size of the new selection, not the id of the clicked row.
                onTicketListCheckedListener.onTicketRowChecked(getSelectedTickets().size());
            }

        }
    }

    /**
     * A horizontal cell showing just the seat, or the "all" label at position 0.
     */
    public class HorizontalItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView seatText;
        int index = 0;

        public HorizontalItemViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            seatText = (TextView) v.findViewById(R.id.selected_seat);
        }

        /**
         * Passing true draws the unselected circle with bold text in the primary colour. Passing
         * false draws the selected circle with normal text in the secondary colour.
         */
        private void setSelectedState(final boolean selected) {

            if (selected) {

                setTicketSelectedDrawbles(R.drawable.ticket_seat_circle_unselected, R.color.axsSdkPrimaryColor);

                seatText.setTypeface(null, Typeface.BOLD);

            } else {

                setTicketSelectedDrawbles(R.drawable.ticket_seat_circle_selected, R.color.axsSdkSecondaryColor);

                seatText.setTypeface(null, Typeface.NORMAL);
            }
        }

        private void setTicketSelectedDrawbles(int circleDrawable, int colorRes) {

            // View.setBackground exists only from API 16. Older devices fall back to the
            // deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                seatText.setBackground(DrawableUtils.getDrawable(context.getResources(), circleDrawable));
            } else {

                seatText.setBackgroundDrawable(context.getResources().getDrawable(circleDrawable));
            }

            seatText.setTextColor(ColorUtils.getColor(context.getResources(), colorRes));
        }

        @Override
        public void onClick(View view) {

            // The cell is redrawn from the old flag, and then the flag is flipped.
            boolean isChosen = rows.get(index).isSelected();

            setSelectedState(isChosen);

            rows.get(index).setSelected(!isChosen);

            // Keeps "all" and single seats exclusive. Example with rows [All, A, B] and A
            // selected: tapping All selects it and clears A; then tapping B clears All and leaves
            // only B selected.
            if (index == 0) {
                // for select all function
                for (int i = 1; i < rows.size(); i++) {
                    rows.get(i).setSelected(false);
                }
            } else {
                if (rows.get(0).isSelected()) {
                    rows.get(0).setSelected(false);
                }
            }

            if (onTicketListCheckedListener != null) {
                onTicketListCheckedListener.onTicketRowChecked(getSelectedTickets().size());
            }

            // Rebinds every cell, because the loop above may have changed flags on cells other
            // than the one tapped.
            setRows(rows);

        }

    }

    /**
     * Only stores the flag. Visible rows change on their next bind or attach.
     */
    public void setTicketSelectionEnabled(boolean ticketSelectionEnabled) {
        this.ticketSelectionEnabled = ticketSelectionEnabled;
    }

    /**
     * Rebuilds the rows, with the header first, from the new tickets. This drops all current
     * selections and redraws the list.
     */
    public void setTickets(List<Ticket> ticketList) {
        rows = getRowsFromTicketModels(ticketList);
        notifyDataSetChanged();
    }

}
