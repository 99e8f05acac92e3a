package com.alriza.core.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendarex.data.helper.EventDateHelper;
import com.rendarex.data.model.CliveEvent;
import com.rendarex.data.util.Strings;
import com.rendarex.sdk.adapter.DiffAdapter;
import com.squareup.picasso.Picasso;

import uk.co.o2.android.academy.R;

/**
 * The events to choose from: image, title, dates and venue; a tap hands the event to the listener.
 */
public class EventAdapter extends DiffAdapter<CliveEvent, EventAdapter.ViewHolder> {

    private final Context context;

    public EventAdapter(Context context, ItemClickListener<CliveEvent> listener) {
        this.context = context;
        this.itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_selection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CliveEvent event = items.get(position);
        holder.title.setText(event.getTitle());
        holder.date.setText(event.getDates() != null && !event.getDates().isEmpty()
                ? EventDateHelper.getDateString(event.getDates()) : null);
        holder.venue.setText(event.getVenue() != null ? event.getVenue().getName() : null);
        if (!Strings.isNullOrEmpty(event.getImageUrl())) {
            holder.image.setVisibility(View.VISIBLE);
            Picasso.with(context).load(event.getImageUrl()).into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    dispatchItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView image;
        final TextView title;
        final TextView date;
        final TextView venue;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.event_image);
            title = (TextView) itemView.findViewById(R.id.event_title);
            date = (TextView) itemView.findViewById(R.id.event_date);
            venue = (TextView) itemView.findViewById(R.id.event_venue);
        }
    }
}
