// Stand-in for the adapter delegates library (com.adapter.delegates) the app was built with; no
// package registry serves it.
package com.adapter.delegates;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the delegate for each item: the first added delegate that claims it, else the fallback
 * delegate. An item that no delegate claims with no fallback set fails with IllegalStateException.
 */
public class DelegatesManager {

    private final List<AdapterDelegate> delegates = new ArrayList<>();
    private AdapterDelegate fallbackDelegate;
    /** Each adapter view type stands for one (delegate, delegate view type) pair. */
    private final List<AdapterDelegate> typeDelegates = new ArrayList<>();
    private final List<Integer> typeDelegateTypes = new ArrayList<>();

    public DelegatesManager addDelegate(AdapterDelegate delegate) {
        delegates.add(delegate);
        return this;
    }

    public DelegatesManager setFallbackDelegate(AdapterDelegate delegate) {
        fallbackDelegate = delegate;
        return this;
    }

    AdapterDelegate delegateFor(ListItem item) {
        for (AdapterDelegate delegate : delegates) {
            if (delegate.isForItem(item)) {
                return delegate;
            }
        }
        if (fallbackDelegate != null) {
            return fallbackDelegate;
        }
        throw new IllegalStateException("No delegate for " + item);
    }

    int getItemViewType(ListItem item) {
        AdapterDelegate delegate = delegateFor(item);
        int delegateType = delegate.getViewType(item);
        for (int type = 0; type < typeDelegates.size(); type++) {
            if (typeDelegates.get(type) == delegate && typeDelegateTypes.get(type) == delegateType) {
                return type;
            }
        }
        typeDelegates.add(delegate);
        typeDelegateTypes.add(delegateType);
        return typeDelegates.size() - 1;
    }

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return typeDelegates.get(viewType).onCreateViewHolder(parent, typeDelegateTypes.get(viewType));
    }

    @SuppressWarnings("unchecked")
    void onBindViewHolder(ListItem item, RecyclerView.ViewHolder holder, int position) {
        typeDelegates.get(holder.getItemViewType()).onBindViewHolder(item, holder, position);
    }

    @SuppressWarnings("unchecked")
    void onViewRecycled(RecyclerView.ViewHolder holder) {
        typeDelegates.get(holder.getItemViewType()).onViewRecycled(holder);
    }

    int getSpanSize(ListItem item, int spanCount) {
        return delegateFor(item).getSpanSize(item, spanCount);
    }

    void onAttached(DelegatesAdapter adapter) {
        for (AdapterDelegate delegate : delegates) {
            delegate.onAttached(adapter);
        }
        if (fallbackDelegate != null) {
            fallbackDelegate.onAttached(adapter);
        }
    }
}
