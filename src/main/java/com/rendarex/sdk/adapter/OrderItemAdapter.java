/*
 * Backs a sticky-header list of order items. Each row shows order code, name, a subtitle, quantity
 * and a selection checkbox, and mode decides how rows are grouped under headers. Tapping a row
 * flips the item's selected flag and reports its position to the OnItemClickListener.
 * setSelectedId narrows which rows are enabled, and a venue id read from Preferences disables
 * items not offered at that venue. Groups added through addRedemptionGroups give the mode 0 header
 * titles, and getHeaderId must stay consistent with getHeaderView.
 */
package com.rendarex.sdk.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.OrderItem;
import com.rendarex.data.model.RedemptionGroup;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.util.TextCapitalizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class OrderItemAdapter extends ArrayAdapter<OrderItem> implements StickyListHeadersAdapter {
    private OnItemClickListener listener;
    private LayoutInflater inflater;
    /**
     * selectedId 0 means no restriction on enabled rows. venueId is read once in the constructor,
     * so a venue chosen later is only seen by a new adapter.
     */
    private int layoutResId, mode, selectedId = 0, venueId;
    private List<RedemptionGroup> redemptionGroups;
    private boolean checkboxHidden;

    public OrderItemAdapter(Context context, OnItemClickListener listener, int textViewResourceId, int mode, boolean checkboxHidden) {
        super(context, textViewResourceId);
        this.listener = listener;
        this.mode = mode;
        this.inflater = LayoutInflater.from(context);
        this.layoutResId = textViewResourceId;
        this.checkboxHidden = checkboxHidden;

        redemptionGroups = new ArrayList<>();
        Preferences preferences = new Preferences(context);
        venueId = preferences.getSelectedVenueId();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItemViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null);

            viewHolder = new OrderItemViewHolder();
            viewHolder.layout = (ConstraintLayout) convertView.findViewById(AppResources.IdRes.layout);
            viewHolder.orderNumberText = (TextView) convertView.findViewById(AppResources.IdRes.order_number);
            viewHolder.nameText = convertView.findViewById(AppResources.IdRes.order_item_name);
            viewHolder.subtitleText = convertView.findViewById(AppResources.IdRes.order_item_subtitle);
            viewHolder.quantityText = convertView.findViewById(AppResources.IdRes.order_item_quantity);
            viewHolder.checkBox = convertView.findViewById(AppResources.IdRes.order_item_checkbox);

            convertView.setTag(viewHolder);

            // The listener is attached once per inflated view and reads the item from the layout's
            // tag, which every bind overwrites. A recycled row therefore reports the item it shows
            // now, and a null item leaves a null tag so the tap is ignored.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConstraintLayout layout = (ConstraintLayout) view;
                    if (layout.getTag() instanceof OrderItem) {
                        OrderItem orderItem = (OrderItem) layout.getTag();
                        orderItem.setSelected(!orderItem.isSelected());

                        if (listener != null) {
                            // getPosition finds the item by equality in the adapter's list, so the
                            // reported position matches the item rather than the row view.
                            listener.onItemClick(view, getPosition(orderItem));
                        }
                    }
                }
            });
        } else {
            viewHolder = (OrderItemViewHolder) convertView.getTag();
        }

        OrderItem orderItem = getItem(position);
        viewHolder.layout.setTag(orderItem);
        if (orderItem != null) {
            // A row layout without an order_number view leaves this field null, so the code is
            // only set when the view exists.
            if (viewHolder.orderNumberText != null) {
                viewHolder.orderNumberText.setText(orderItem.getOrderCode());
            }

            viewHolder.nameText.setText(orderItem.getName());

            // A collection point name takes precedence over the note as the subtitle.
            if (orderItem.getCollectionPointName() != null) {
                viewHolder.subtitleText.setText(String.format(getContext().getString(AppResources.StringRes.collect_at), orderItem.getCollectionPointName()));
            } else {
                viewHolder.subtitleText.setText(orderItem.getNote());
            }

            viewHolder.quantityText.setText(getContext().getString(AppResources.StringRes.times_quantity, orderItem.getQuantity()));
            viewHolder.checkBox.setChecked(orderItem.isSelected());

            // The checkbox shows only in mode 0, and only when the constructor was not asked to
            // hide it.
            if (mode == 0 && !checkboxHidden) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkBox.setVisibility(View.GONE);
            }

            // A row is enabled when nothing is selected, when it is an ungrouped item whose own id
            // equals selectedId, or when its group id equals selectedId. With selectedId 7, an
            // item with id 7 and group 0 and an item with id 3 and group 7 stay enabled, while an
            // item with id 7 and group 5 is dimmed.
            if (selectedId == 0 || ((orderItem.getRedemptionGroupId() == 0 && selectedId == orderItem.getId())
                    || (selectedId == orderItem.getRedemptionGroupId()))) {
                setItemEnabled(true, viewHolder);
            } else {
                setItemEnabled(false, viewHolder);
            }

            // Runs after the selection rule and overrides it: a non-empty venue list that lacks
            // the saved venue id as a string disables the row and replaces its subtitle. With
            // venueId 12, a list of 4 and 9 disables the row, while a list holding 12, or a
            // venueId of 0, leaves it alone.
            if (orderItem.getVenueList() != null && !orderItem.getVenueList().isEmpty()
                    && venueId != 0 && !orderItem.getVenueList().contains(Integer.toString(venueId))) {
                setItemEnabled(false, viewHolder);
                viewHolder.subtitleText.setText(getContext().getString(AppResources.StringRes.not_available_at_this_venue));
                // Keeps the venue message fully opaque even though setItemEnabled has just dimmed
                // the subtitle.
                viewHolder.subtitleText.setAlpha(1.0f);
            }
        } else {
            viewHolder.nameText.setText(getContext().getString(AppResources.StringRes.empty));
            viewHolder.subtitleText.setText(getContext().getString(AppResources.StringRes.empty));
            viewHolder.checkBox.setVisibility(View.GONE);
        }

        return convertView;
    }

    private void setItemEnabled(boolean enabled, OrderItemViewHolder viewHolder) {
        // Both branches set every property, so a recycled row never keeps the enabled or dimmed
        // look of the item it showed before.
        if (enabled) {
            viewHolder.layout.setEnabled(true);
            viewHolder.checkBox.setEnabled(true);
            viewHolder.nameText.setAlpha(1.0f);
            viewHolder.subtitleText.setAlpha(1.0f);
            viewHolder.quantityText.setAlpha(1.0f);
        } else {
            viewHolder.layout.setEnabled(false);
            viewHolder.checkBox.setEnabled(false);
            viewHolder.nameText.setAlpha(0.4f);
            viewHolder.subtitleText.setAlpha(0.4f);
            viewHolder.quantityText.setAlpha(0.4f);
        }
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;

        // Rebinds every row so the enable rule in getView is applied with the new id.
        notifyDataSetChanged();
    }

    public void addRedemptionGroups(List<RedemptionGroup> redemptionGroups){
        // Appends without removing duplicates, and findRedemptionGroup returns the first match.
        this.redemptionGroups.addAll(redemptionGroups);
    }

    public RedemptionGroup findRedemptionGroup(OrderItem orderItem){
        // Group id 0 marks an item with no group, so null comes back without a scan. Null is also
        // returned when no added group has that id.
        if(orderItem.getRedemptionGroupId() != 0){
            for(RedemptionGroup redemptionGroup : redemptionGroups){
                if(redemptionGroup.getId() == orderItem.getRedemptionGroupId()){
                    return redemptionGroup;
                }
            }
        }

        return null;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerViewHolder;
        if (convertView == null) {
            headerViewHolder = new HeaderViewHolder();
            convertView = inflater.inflate(AppResources.LayoutRes.order_item_sticky_header, parent, false);
            headerViewHolder.headerText = convertView.findViewById(AppResources.IdRes.header_title);
            convertView.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }

        OrderItem orderItem = getItem(position);

        // mode 0 groups by redemption group, mode 1 by delivery status, mode 3 shows an empty header
        switch (mode) {
            case 0:
                // Falls back to the item's own name when its group was never added.
                RedemptionGroup redemptionGroup = findRedemptionGroup(orderItem);

                if(redemptionGroup != null){
                    headerViewHolder.headerText.setText(redemptionGroup.getTitle());
                }else{
                    headerViewHolder.headerText.setText(orderItem.getName());
                }

                break;
            case 1:
                int statusString;
                switch (orderItem.getNewStatus()) {
                    case "CANCELLED":
                        statusString = AppResources.StringRes.DELIVERY_CANCELLED;
                        break;
                    case "PROCESSING":
                        statusString = AppResources.StringRes.DELIVERY_PROCESSING;
                        break;
                    case "DISPATCHED":
                        statusString = AppResources.StringRes.DELIVERY_DISPATCHED;
                        break;
                    case "COMPLETED":
                        // COMPLETED shows the dispatched text, which matches getItemHeaderId
                        // giving both statuses the same header id.
                        statusString = AppResources.StringRes.DELIVERY_DISPATCHED;
                        break;
                    default: {
                        // Zero marks that the text was already set from the title-cased status, so
                        // the resource lookup below is skipped.
                        statusString = 0;
                        String status = TextCapitalizer.toTitleCase(orderItem.getNewStatus().toLowerCase(Locale.getDefault()));
                        headerViewHolder.headerText.setText(status);
                    }
                }

                if (statusString != 0) {
                    headerViewHolder.headerText.setText(statusString);
                }
                break;
            case 3:
                headerViewHolder.headerText.setText(getContext().getString(AppResources.StringRes.empty));
                break;
            default:
                // Any mode other than 0, 1 and 3 titles the header with the item name.
                headerViewHolder.headerText.setText(orderItem.getName());
                break;
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        OrderItem orderItem = getItem(position);
        return getItemHeaderId(orderItem);
    }

    /**
     * Adjacent items with equal ids share one header in the sticky list. Mode 1 maps CANCELLED to
     * 1, DISPATCHED and COMPLETED to 2, PROCESSING to 3 and any other status to 0, and mode 3 puts
     * every item under 0. Other modes use the redemption group id, or the item id when the group
     * is 0, so item 42 with group 0 gets 42 and item 43 with group 5 gets 5.
     */
    public long getItemHeaderId(OrderItem orderItem) {
        switch (mode) {
            case 1:
                switch (orderItem.getNewStatus()) {
                    case "CANCELLED":
                        return 1;
                    case "DISPATCHED":
                    case "COMPLETED":
                        return 2;
                    case "PROCESSING":
                        return 3;
                    default:
                        return 0;
                }
            case 3:
                return 0;
            default:
                return orderItem.getRedemptionGroupId() != 0 ? orderItem.getRedemptionGroupId() : orderItem.getId();
        }
    }

    static class OrderItemViewHolder {
        ConstraintLayout layout;
        TextView orderNumberText, nameText, subtitleText, quantityText;
        CheckBox checkBox;
    }

    static class HeaderViewHolder {
        TextView headerText;
    }
}
