/*
 * Lists product variants for a spinner, showing each value and marking unavailable ones with
 * strike-through text and a disabled state. The closed view and the drop-down rows share one
 * binding.
 */
package com.rendarex.sdk.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rendarex.data.model.VariantItem;

public class VariantAdapter
        extends ArrayAdapter<VariantItem> {

    public VariantAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Rows come from ArrayAdapter.getView with a layout holding android.R.id.text1, and the holder
     * tag lets recycled rows skip the lookup.
     */
    private View bindView(int position, View convertView, ViewGroup parent) {
        VariantViewHolder holder = null;
        if (convertView == null) {
            convertView = super.getView(position, null, parent);
            holder = new VariantViewHolder();
            holder.text = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (VariantViewHolder) convertView.getTag();
        }
        VariantItem item = getItem(position);
        holder.text.setText(item.getValue());

        // Unavailable variants are crossed out
        if (!item.isAvailable()) {
            holder.text.setPaintFlags(holder.text.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Clearing is needed because a recycled row may still carry the strike-through from an
            // unavailable variant. ANDing with the complement keeps every other paint flag.
            holder.text.setPaintFlags(holder.text.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Disabling the text lets state-based text colors dim unavailable entries.
        holder.text.setEnabled(item.isAvailable());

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

    static class VariantViewHolder {
        TextView text;
    }
}
