/*
 * Backs a spinner of Delivery options. getView and getDropDownView both go through bindView, so
 * the closed spinner and its drop-down rows use the same layout and show the same title.
 */
package com.rendarex.sdk.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rendarex.data.model.Delivery;
import com.rendarex.sdk.AppResources;

public class DeliveryAdapter extends ArrayAdapter<Delivery> {

    public DeliveryAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }

    private View bindView(int position, View convertView, ViewGroup parent) {
        DeliveryViewHolder viewHolder;

        if (convertView == null) {
            // ArrayAdapter builds the row from the constructor's resource. Passing null forces a
            // fresh view whose tag this method then owns, and the android.R.id.text1 view inside
            // it is cached.
            convertView = super.getView(position, null, parent);

            viewHolder = new DeliveryViewHolder();
            viewHolder.textView = convertView.findViewById(android.R.id.text1);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DeliveryViewHolder) convertView.getTag();
        }

        Delivery delivery = getItem(position);
        if (delivery != null) {
            viewHolder.textView.setText(delivery.getTitle());
        } else {
            // A null entry shows the empty string resource instead of a recycled row's old title.
            viewHolder.textView.setText(getContext().getString(AppResources.StringRes.empty));
        }

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    static class DeliveryViewHolder {
        TextView textView;
    }
}
