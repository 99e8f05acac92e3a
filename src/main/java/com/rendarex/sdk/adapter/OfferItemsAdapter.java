/*
 * Lists the items of an order, each with its name, a quantity line and a readable status. Rows
 * come from the items list held by DiffAdapter. onCreateViewHolder and onBindViewHolder forward to
 * inflateViewHolder and bindViewHolder, and bindViewHolder gets the note text from describeStatus
 * using the item's type and new status.
 */
package com.rendarex.sdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendarex.data.model.OrderItem;
import com.rendarex.sdk.AppResources;

import java.util.Locale;

public class OfferItemsAdapter extends DiffAdapter<OrderItem, RecyclerView.ViewHolder> {
    private Context context;

    public OfferItemsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Starts from the new status lowercased in the device locale. It replaces that with a string
     * resource only for PROCESSING or COMPLETED, in any case, on item types 0 to 4. For example,
     * type 1 with processing gives the delivery processing text, type 2 with PROCESSING gives the
     * ticket completed text, and type 7 or a status of SHIPPED gives shipped. A null item or null
     * status gives the empty string.
     */
    private String describeStatus(OrderItem orderItem) {
        String status = "";
        if (orderItem != null && orderItem.getNewStatus() != null) {
            status = orderItem.getNewStatus().toLowerCase(Locale.getDefault());
            switch (orderItem.getItemType()) {
                // delivery
                case 1:
                    if (orderItem.getNewStatus().equalsIgnoreCase("PROCESSING")) {
                        status = context.getString(AppResources.StringRes.order_item_status_delivery_processing);
                    }
                    if (orderItem.getNewStatus().equalsIgnoreCase("COMPLETED")) {
                        status = context.getString(AppResources.StringRes.order_item_status_delivery_completed);
                    }
                    break;

                // digital
                case 3:
                    // Digital items show the same completed text whether they are still processing
                    // or completed.
                    if (orderItem.getNewStatus().equalsIgnoreCase("PROCESSING") ||
                            orderItem.getNewStatus().equalsIgnoreCase("COMPLETED")) {
                        status = context.getString(AppResources.StringRes.order_item_status_digital_completed);
                    }
                    break;

                // interval
                case 4:
                    if (orderItem.getNewStatus().equalsIgnoreCase("PROCESSING")) {
                        status = context.getString(AppResources.StringRes.order_item_status_interval_processing);
                    }
                    if (orderItem.getNewStatus().equalsIgnoreCase("COMPLETED")) {
                        status = context.getString(AppResources.StringRes.order_item_status_interval_completed);
                    }
                    break;

                // collection
                case 0:
                    if (orderItem.getNewStatus().equalsIgnoreCase("PROCESSING")) {
                        status = context.getString(AppResources.StringRes.order_item_status_collection_processing);
                    }
                    if (orderItem.getNewStatus().equalsIgnoreCase("COMPLETED")) {
                        status = context.getString(AppResources.StringRes.order_item_status_collection_completed);
                    }
                    break;

                // ticket
                case 2:
                    // Tickets, like digital items, use the completed text for both statuses.
                    if (orderItem.getNewStatus().equalsIgnoreCase("PROCESSING") ||
                            orderItem.getNewStatus().equalsIgnoreCase("COMPLETED")) {
                        status = context.getString(AppResources.StringRes.order_item_status_ticket_completed);
                    }
                    break;
            }
        }
        return status;
    }

    public OffersViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        View view = LayoutInflater.from(context)
                .inflate(AppResources.LayoutRes.item_receipt_offer,
                        parent,
                        false);
        return new OffersViewHolder(view);
    }

    /**
     * A null item skips all text updates, so a recycled holder keeps its earlier texts; the row is
     * made clickable either way.
     */
    public void bindViewHolder(OffersViewHolder holder, int position) {
        OrderItem orderItem = items.get(position);
        if (orderItem != null) {

            holder.name.setText(orderItem.getName());

            // The times_quantity resource takes the quantity as its format argument.
            holder.quantity.setText(context.getResources().getString(AppResources.StringRes.times_quantity, orderItem.getQuantity()));

            String status = describeStatus(orderItem);
            holder.note.setText(status);
        }
        holder.itemView.setClickable(true);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder w, int position) {
        bindViewHolder((OffersViewHolder) w, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    static class OffersViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set to the row view in the constructor, alongside the itemView inherited from
         * RecyclerView.ViewHolder.
         */
        View itemView;

        @BindView(AppResources.IdRes.offer_item_name) TextView name;
        @BindView(AppResources.IdRes.offer_item_note) TextView note;
        @BindView(AppResources.IdRes.offer_item_quantity) TextView quantity;

        public OffersViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
