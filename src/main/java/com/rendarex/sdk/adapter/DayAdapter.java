/*
 * Lists day strings through ArrayAdapter and reuses row views through a DayViewHolder kept in each
 * view's tag. A tap on a row's text goes to the DayClickListener given to setListener, together
 * with the day shown in that row.
 */
package com.rendarex.sdk.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rendarex.sdk.AppResources;

public class DayAdapter extends ArrayAdapter<String> {

    private int layoutResId;
    private DayClickListener listener;

    public DayAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        layoutResId = textViewResourceId;
    }

    /**
     * Must be called before any day is tapped, because the click handler calls the listener with
     * no null check.
     */
    public void setListener(DayClickListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DayViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflating against parent without attaching keeps the layout params declared on the
            // row's root.
            convertView = inflater.inflate(layoutResId, parent, false);

            viewHolder = new DayViewHolder();
            viewHolder.dayText = (TextView) convertView.findViewById(AppResources.IdRes.item_day);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (DayViewHolder) convertView.getTag();
        }

        String day = getItem(position);

        if (day != null) {
            viewHolder.dayText.setText(day);
            // A new listener replaces the one left on a recycled view by its previous bind. It
            // reads the TextView's current text, which equals day at this point.
            viewHolder.dayText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDayClicked(viewHolder.dayText.getText().toString());
                }
            });
        }

        return convertView;
    }

    static class DayViewHolder {
        TextView dayText;
    }

    public interface DayClickListener{
        void onDayClicked(String day);
    }
}
