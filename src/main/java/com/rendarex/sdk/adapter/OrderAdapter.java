/*
 * Shows orders in a list. Each row is reused through an OrderViewHolder held in the view's tag and
 * gets the order's title, creation date and total price.
 */
package com.rendarex.sdk.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rendarex.data.model.Order;
import com.rendarex.data.util.DateUtil;
import com.rendarex.sdk.AppResources;

public class OrderAdapter extends ArrayAdapter<Order> {

    /**
     * Also handed to ArrayAdapter. The layout must hold the order_name, order_date and order_cost
     * views.
     */
    private int layoutResId;

    public OrderAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        layoutResId = textViewResourceId;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(layoutResId, parent, false);

            viewHolder = new OrderViewHolder();
            viewHolder.nameText = convertView.findViewById(AppResources.IdRes.order_name);
            viewHolder.dateText = convertView.findViewById(AppResources.IdRes.order_date);
            viewHolder.costText = convertView.findViewById(AppResources.IdRes.order_cost);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderViewHolder) convertView.getTag();
        }

        Order order = getItem(position);
        if(order != null) {
            viewHolder.nameText.setText(order.getTitle());
            // The created value is a timestamp, converted to a Date first and then printed as the
            // full month name, day and four-digit year.
            viewHolder.dateText.setText(DateUtil.dateToString(DateUtil.timestampToDate(order.getCreatedDate()), "MMMM d, yyyy"));
            // The total is passed as a format argument to the currency_symbol_price string
            // resource, so the resource controls where the symbol sits.
            viewHolder.costText.setText(getContext().getString(AppResources.StringRes.currency_symbol_price, order.getTotalPrice()));
        }

        return convertView;
    }

    static class OrderViewHolder {
        TextView nameText, dateText, costText;
    }
}
