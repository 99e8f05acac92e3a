/*
 * Base RecyclerView adapter that keeps a list of items and brings it in line with a new list
 * through per-item notifications instead of a full refresh. setItems drives removeAt, insertItem
 * and moveItem. Each of these edits items and at once notifies the same position change, so the
 * RecyclerView can animate every step.
 */
package com.rendarex.sdk.adapter;

import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class DiffAdapter<V, K extends RecyclerView.ViewHolder>
                      extends RecyclerView.Adapter<K> {

    protected List<V> items = new ArrayList<>();
    protected ItemClickListener itemClickListener;

    private int indexOf(List<V> list, V item) {
        for (int i = 0; i < list.size(); i++) {
            if (item.equals(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes first and then inserts, so "to" indexes the shortened list, which matches
     * notifyItemMoved: moving 0 to 2 in [A,B,C] gives [B,C,A].
     */
    private void moveInList(List<V> list, int from, int to) {
        list.add(to, list.remove(from));
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void removeAt(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void moveItem(int from, int to) {
        moveInList(items, from, to);
        notifyItemMoved(from, to);
    }

    public void insertItem(int position, V item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Removals run back to front so earlier indices stay valid. The new list is then walked in
     * order, inserting missing items and moving found ones into place; matching uses equals. For
     * [A,B,C] to [C,A], B is removed to give [A,C], then C moves from 1 to 0, and A is already at
     * 1. A null list changes nothing.
     */
    public void setItems(List<V> newItems) {
        if (newItems != null) {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (indexOf(newItems, items.get(i)) < 0) {
                    removeAt(i);
                }
            }
            for (int i = 0; i < newItems.size(); i++) {
                V item = newItems.get(i);
                int index = indexOf(items, item);
                if (index < 0) {
                    insertItem(i, item);
                } else if (index != i) {
                    moveItem(index, i);
                }
            }
        }
    }

    protected DiffCallback<V> createDiffCallback() {
        return null;
    }

    protected void dispatchItemClick(int position) {
        if (itemClickListener != null) {
            itemClickListener.itemClicked(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemClickListener<V> {
        void itemClicked(V item);
    }

    public abstract class DiffCallback<R> extends DiffUtil.Callback {

        private List<R> oldItems;
        private List<R> newItems;

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        public abstract int getKey(R item);

        /**
         * Must be called before the callback is handed to DiffUtil, because the size and
         * comparison methods read both lists. Returns this for chaining.
         */
        public DiffCallback<R> setLists(List<R> oldItems, List<R> newItems) {
            this.oldItems = oldItems;
            this.newItems = newItems;
            return this;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return getKey(oldItems.get(oldItemPosition)) == getKey(newItems.get(newItemPosition));
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldItems.get(oldItemPosition)
                           .equals(newItems.get(newItemPosition));
        }

    }

}
