/*
 * Its isForItem accepts anything, so it acts as a last resort only if the adapter asks the more
 * specific delegates first. Each claimed item gets a bare View, and binding does nothing.
 */
package com.rendarex.common.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.adapter.delegates.AdapterDelegate;
import com.adapter.delegates.ListItem;

/**
 * Shows any item that no other delegate claims as an empty row of no height, so an unknown item
 * never breaks the list.
 */
public class FallbackDelegate extends AdapterDelegate<RecyclerView.ViewHolder> {

    @Override
    public boolean isForItem(ListItem item) {
        // True for every item, null included, because the item is never read.
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new View(parent.getContext());
        // Full width but height 0, so the row takes no vertical space.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(ListItem item, RecyclerView.ViewHolder holder, int position) {
        // Nothing to show.
    }
}
