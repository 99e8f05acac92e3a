/*
 * Base for adapters whose items can be filtered by a name each subclass provides. It keeps a
 * snapshot of the full item list, lets a filtered subset replace the shown items with diff-based
 * change notifications, and clears the snapshot whenever a new list is set.
 */
package com.rendarex.sdk.view.filter;

import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.RecyclerView;

import com.rendarex.sdk.adapter.DiffAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterBaseAdapter<VH extends RecyclerView.ViewHolder, T> extends DiffAdapter<T, VH> {

    /**
     * When non-null, a header row sits before the items.
     */
    VH header;
    private List<T> allItems;
    /**
     * Set by FilterAdapterHolder when the selection is empty.
     */
    private boolean emptyState;

    public abstract String getFilterName(T item);

    public void setEmptyState(boolean state) {
        emptyState = state;
    }

    public void updateItems(List<T> filtered) {
        // The diff is calculated against the shown items before they are replaced in place below.
        DiffUtil.DiffResult productDiffResult = DiffUtil.calculateDiff(createDiffCallback().setLists(items, filtered));
        items.clear();
        items.addAll(filtered);
        // Positions are shifted by one when a header is shown
        productDiffResult.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override public void onInserted(int position, int count) {
                notifyItemRangeInserted(position + (header != null ? 1 : 0), count);
            }

            @Override public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position + (header != null ? 1 : 0), count);
            }

            @Override public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition + (header != null ? 1 : 0), toPosition + (header != null ? 1 : 0));
            }

            @Override public void onChanged(int position, int count, Object payload) {
                notifyItemRangeChanged(position + (header != null ? 1 : 0), count, payload);
            }
        });
    }

    protected List<T> getItems() {
        // The full list, taken from the shown items before the first filter, so a wider filter
        // brings filtered-out items back.
        if (allItems == null) {
            allItems = new ArrayList<>(items);
        }
        return allItems;
    }

    @Override
    public void setItems(List<T> newItems) {
        // Clearing the snapshot makes the next getItems copy the new list; a null list leaves the
        // old snapshot in place.
        if (newItems != null) {
            allItems = null;
        }
        super.setItems(newItems);
    }
}
