/*
 * Acts both as an adapter delegate and as the view of one ListPresenter. onAttached stores the
 * adapter, attaches itself and starts the load. After that, every add, progress, placeholder or
 * clear call from the presenter updates the items list and the adapter together. The items list is
 * the record of what this delegate owns, and isForItem, getSpanSize and clear all read it. View
 * types are the values d() returns, and itemsByLayout keeps one item per value so
 * onCreateViewHolder, which gets only the type, can build a holder.
 */
package com.rendarex.common.widget;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.a.a.d;
import com.a.a.j;
import com.adapter.delegates.AdapterDelegate;
import com.adapter.delegates.DelegatesAdapter;
import com.adapter.delegates.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds a ListPresenter's items into the adapter it is attached to and shows them. It claims the
 * items its presenter added that are Groupie items (d), including its loading row and placeholder,
 * and shows each through its own layout and binding; the presenter's other ListItems are left to
 * the other delegates.
 */
public class PresenterDelegate extends AdapterDelegate<j> implements ListPresenter.ListItemView {

    private final ListPresenter presenter;
    /**
     * Null until onAttached; add, clear and showCarousel use it, which works because the presenter
     * only gets this view after the adapter is set.
     */
    private DelegatesAdapter adapter;
    /**
     * Everything this delegate has put into the adapter, in insertion order; membership uses
     * equals, and the index feeds getSpanSize.
     */
    private final List<ListItem> items = new ArrayList<>();
    /**
     * The loading row currently shown, or null; it also guards against adding a second row.
     */
    private ListItem loadingItem;
    /** The item last seen for each layout, which builds that layout's view holders. */
    private final SparseArray<d> itemsByLayout = new SparseArray<>();

    public PresenterDelegate(ListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Loading begins once the adapter is known. Attaching first matters because the presenter drops
     * results while no view is attached.
     */
    @Override
    public void onAttached(DelegatesAdapter adapter) {
        this.adapter = adapter;
        presenter.attachView(this);
        presenter.load();
    }

    /** A Groupie item added to the list through its ListItem wrapper. */
    private static final class GroupieListItem implements ListItem {
        final d item;

        GroupieListItem(d item) {
            this.item = item;
        }
    }

    /**
     * Unwraps a GroupieListItem, passes through an item that is itself a d, and gives null for any
     * other ListItem; the other callers assume non-null because only claimed items reach them.
     */
    private static d groupieItem(ListItem item) {
        if (item instanceof GroupieListItem) {
            return ((GroupieListItem) item).item;
        }
        return item instanceof d ? (d) item : null;
    }

    /**
     * items is updated before the adapter so that isForItem already finds the new item if the
     * adapter asks the delegates about it straight away.
     */
    private void add(ListItem item) {
        items.add(item);
        adapter.addItem(item);
    }

    @Override
    public boolean isForItem(ListItem item) {
        // Claims only items added through this delegate that resolve to a d; a plain ListItem
        // passed to addItem stays in items but is left for another delegate.
        return items.contains(item) && groupieItem(item) != null;
    }

    @Override
    public int getViewType(ListItem item) {
        d groupieItem = groupieItem(item);
        int layout = groupieItem.d();
        // The last item seen for a layout replaces any earlier one in the map.
        itemsByLayout.put(layout, groupieItem);
        return layout;
    }

    @Override
    public j onCreateViewHolder(ViewGroup parent, int layout) {
        // Expects getViewType to have run for this layout first, since RecyclerView asks for an
        // item's view type before creating a holder for it.
        return itemsByLayout.get(layout).createViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ListItem item, j holder, int position) {
        // Binds with the adapter position RecyclerView supplies, not with the item's index in
        // items.
        groupieItem(item).bind(holder, position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(j holder) {
        // A holder with no bound item is skipped.
        if (holder.getItem() != null) {
            holder.getItem().a(holder);
        }
    }

    @Override
    public int getSpanSize(ListItem item, int spanCount) {
        // Passes the item's index within this delegate's own items, not its adapter position; for
        // example, the third item added gets 2, and equal items share the first match's index.
        return groupieItem(item).a(spanCount, items.indexOf(item));
    }

    /** Removes every item this delegate added, the loading row and placeholder included. */
    @Override
    public void clear() {
        // Removes each item from the adapter one at a time before the list is emptied.
        for (ListItem item : items) {
            adapter.removeItem(item);
        }
        items.clear();
        // Resetting this lets showProgress add a fresh row after a clear.
        loadingItem = null;
    }

    @Override
    public void addItem(d item) {
        // Each call makes a new wrapper, and wrappers compare by identity, so adding the same d
        // twice gives two rows.
        add(new GroupieListItem(item));
    }

    @Override
    public void addItem(ListItem item) {
        add(item);
    }

    @Override
    public void showPlaceholder(PlaceholderItem placeholder) {
        // Goes through addItem, so the placeholder is appended like any other item and is removed
        // by clear.
        addItem(placeholder);
    }

    /** Adds one loading row at the end, unless one is shown already. */
    @Override
    public void showProgress() {
        if (loadingItem == null) {
            // The loading row is wrapped like any other d, so isForItem claims it and it counts in
            // getSpanSize indexes.
            loadingItem = new GroupieListItem(new LoadingItem());
            add(loadingItem);
        }
    }

    /** Removes the loading row. */
    @Override
    public void showCarousel() {
        if (loadingItem != null) {
            // Removed from both items and the adapter so that isForItem and the getSpanSize
            // indexes stay in step; with no row shown, this does nothing.
            items.remove(loadingItem);
            adapter.removeItem(loadingItem);
            loadingItem = null;
        }
    }
}
