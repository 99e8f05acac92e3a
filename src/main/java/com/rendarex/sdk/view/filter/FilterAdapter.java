/*
 * Shows filters as a list of checkable rows and publishes the whole filter list each time a row is
 * tapped. A tap toggles the filter at the holder's current position, updates the check mark, and
 * emits the list on a PublishProcessor exposed as an Observable, which subscribers use to
 * re-filter their data.
 */
package com.rendarex.sdk.view.filter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.rendarex.sdk.R;

import io.reactivex.processors.PublishProcessor;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {

    /**
     * setItems copies into this same list, and this list object is what every emission carries.
     */
    List<Filter> items = new ArrayList<>();
    /**
     * A PublishProcessor emits only to current subscribers, so taps before subscribing are not
     * replayed.
     */
    final PublishProcessor<List<Filter>> selectionSubject = PublishProcessor.create();

    public class FilterViewHolder extends RecyclerView.ViewHolder {

        protected CheckedTextView nameView;

        public FilterViewHolder(View itemView) {
            super(itemView);
            nameView = (CheckedTextView) itemView.findViewById(R.id.filter_name);
        }
    }

    public FilterViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_row, parent, false);
        return new FilterViewHolder(view);
    }

    public void bindHolder(final FilterViewHolder holder, int position) {
        Filter filter = items.get(position);
        holder.nameView.setText(filter.getName());
        holder.nameView.setChecked(filter.isSelected());
        holder.nameView.setTag(filter);
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, so moved
                // rows toggle the right filter; a holder no longer in the adapter reports
                // NO_POSITION and is ignored.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    items.get(holder.getAdapterPosition()).toggle();
                    ((CheckedTextView) v).setChecked(items.get(holder.getAdapterPosition()).isSelected());
                    selectionSubject.onNext(items);
                }
            }
        });
    }

    public Observable<List<Filter>> selectionStream() {
        return selectionSubject.toObservable();
    }

    public void setItems(List<Filter> filters) {
        items.clear();
        items.addAll(filters);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FilterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
