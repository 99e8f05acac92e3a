// Stand-in for the adapter delegates library (com.adapter.delegates) the app was built with; no
// package registry serves it.
package com.adapter.delegates;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Shows the items it claims: it creates their view holders and binds them. A delegate may show
 * several kinds of view, told apart by getViewType.
 */
public abstract class AdapterDelegate<VH extends RecyclerView.ViewHolder> {

    public abstract boolean isForItem(ListItem item);

    /** The kind of view an item needs, passed back to onCreateViewHolder; 0 by default. */
    public int getViewType(ListItem item) {
        return 0;
    }

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(ListItem item, VH holder, int position);

    /** Called when a holder's view leaves the list; nothing by default. */
    public void onViewRecycled(VH holder) {
    }

    /** The columns an item takes in a grid of spanCount columns; the whole row by default. */
    public int getSpanSize(ListItem item, int spanCount) {
        return spanCount;
    }

    /** Called when the delegate's manager is set on an adapter; nothing by default. */
    public void onAttached(DelegatesAdapter adapter) {
    }
}
