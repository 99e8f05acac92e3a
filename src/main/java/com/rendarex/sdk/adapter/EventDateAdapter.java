/*
 * Renders each EventDateResponse as an item_event_date row with the month, day and time of its
 * start, and tracks one selected date by id. A tap stores that id in selectedId and calls
 * notifyDataSetChanged so every row recomputes its selected state. The event is then reported to
 * the listener if one was given.
 */
package com.rendarex.sdk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendarex.data.client.model.v2.response.EventDateResponse;
import com.rendarex.data.util.DateUtil;
import com.rendarex.sdk.AppResources;

import java.util.Date;
import java.util.List;

public class EventDateAdapter extends RecyclerView.Adapter<EventDateAdapter.EventDateViewHolder> {

    private final OnDateClickListener listener;
    private final List<EventDateResponse> dates;
    /**
     * Id of the last tapped date. -1 means nothing is selected before the first tap.
     */
    private int selectedId = -1;

    public EventDateAdapter(OnDateClickListener listener, List<EventDateResponse> dates) {
        this.listener = listener;
        // The list is kept by reference, so getItemCount and binding see later changes the caller
        // makes to it, though the adapter is not told about them.
        this.dates = dates;
    }

    public interface OnDateClickListener {
        void dateListClicked(EventDateResponse event);
    }

    @Override
    public EventDateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.item_event_date, parent, false);
        return new EventDateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EventDateViewHolder holder, int position) {
        final EventDateResponse event = dates.get(position);
        final Date startAt = event.getStartAt();

        holder.layout.setSelected(false);
        // Selection is set on the row layout so its selected-state drawables follow. A recycled
        // row that showed the selected date is turned off here when it now shows another.
        holder.layout.setSelected(selectedId == event.getId());
        holder.monthText.setText(DateUtil.dateToString(startAt, "MMM"));
        holder.dayText.setText(DateUtil.dateToString(startAt, "d"));
        holder.timeText.setText(DateUtil.dateToString(startAt, "HH:mm"));

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedId = event.getId();
                notifyDataSetChanged();

                if (listener != null) {
                    listener.dateListClicked(event);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    class EventDateViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView monthText, dayText, timeText;


        EventDateViewHolder(View itemView) {
            super(itemView);

            layout = (LinearLayout) itemView.findViewById(AppResources.IdRes.layout);
            monthText = itemView.findViewById(AppResources.IdRes.event_date_month);
            dayText = itemView.findViewById(AppResources.IdRes.event_date_day);
            timeText = itemView.findViewById(AppResources.IdRes.event_date_time);
        }
    }
}
