/*
 * Shows CollectPeriod titles in a spinner-style list, with one view-holder binding shared by the
 * closed view and the drop-down rows.
 */
package com.rendarex.sdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rendarex.data.model.CollectPeriod;

public class CollectPeriodAdapter
        extends ArrayAdapter<CollectPeriod> {

    public CollectPeriodAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * New rows come from ArrayAdapter.getView using the constructor's layout resource, which must
     * contain android.R.id.text1. The holder is stored as the view's tag, so recycled rows skip
     * the lookup. A null item leaves the row's existing text unchanged.
     */
    private View bindView(int position, View convertView, ViewGroup parent) {
        CollectPeriodViewHolder holder = null;
        if (convertView == null) {
            convertView = super.getView(position, null, parent);
            holder = new CollectPeriodViewHolder();
            holder.text = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (CollectPeriodViewHolder) convertView.getTag();
        }
        CollectPeriod item = getItem(position);
        if (item != null) {
            holder.text.setText(item.getTitle());
        }

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    static class CollectPeriodViewHolder {

        TextView text;

    }

}
