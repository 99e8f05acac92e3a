/*
 * Horizontal row of filter chips that follows the data of another adapter and filters it.
 * setFilterViewAdapterHolder registers an observer on that adapter, and changes to it call
 * updateFilters, which builds one Filter per distinct item name, on the first pass after a holder
 * is set sorts them and applies the default filter, shows them, and pushes the selected names back
 * to the holder. Tapping a chip goes the same way through pushSelection. Filtering itself notifies
 * the observed adapter, so updateFilters runs again after each push. The chips and their selection
 * are saved and restored with the view state.
 */
package com.rendarex.sdk.view.filter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.rendarex.common.base.SpacingItemDecoration;
import com.rendarex.data.util.Strings;
import com.rendarex.sdk.R;
import com.rendarex.sdk.util.ListUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilterView extends RecyclerView {

    private FilterAdapter adapter;
    /**
     * Must be set through setFilterViewAdapterHolder before the observed adapter changes, since
     * updateFilters reads it.
     */
    private FilterAdapterHolder adapterHolder;
    private RecyclerView.AdapterDataObserver dataObserver;
    /**
     * Set after a restore so the next update shows the restored filters.
     */
    private boolean needsRefresh = false;
    /**
     * True only for the first update after a holder is set, so sorting and the default are applied
     * once.
     */
    private boolean needsDefaultFilter = false;
    private String defaultFilter = "";

    private ArrayList<Filter> filters;

    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called lazily from the first updateFilters rather than in the constructors. Every selection
     * emitted by the chip adapter is pushed back to the holder.
     */
    private void setupAdapter() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_micro);
        addItemDecoration(new SpacingItemDecoration(padding, padding, padding));
        adapter = new FilterAdapter();
        setAdapter(adapter);

        adapter.selectionStream().subscribe(new Consumer<List<Filter>>() {
            @Override
            public void accept(List<Filter> selection) throws Exception {
                pushSelection(selection);
            }
        });
    }

    /**
     * The filter matching name, ignoring case, sorts first and the rest by name; for "shoes" and
     * ["hats", "Shoes", "bags"] the order becomes Shoes, bags, hats.
     */
    protected static void sortFilters(ArrayList<Filter> filters, final String name) {
        if (filters != null) {
            Collections.sort(filters, new Comparator<Filter>() {
                @Override
                public int compare(Filter o1, Filter o2) {
                    if (o1.getName().equalsIgnoreCase(name)) {
                        return -1;
                    }
                    if (o2.getName().equalsIgnoreCase(name)) {
                        return 1;
                    }
                    return o1.getName().compareTo(o2.getName());
                }
            });
        }
    }

    /**
     * Selects only filters whose name matches the default, ignoring case, and deselects the rest;
     * with default "bags", ["Shoes", "bags"] ends with only bags selected.
     */
    protected static void applyDefaultFilter(ArrayList<Filter> filters, String defaultFilter) {
        if (filters != null) {
            boolean isSelected = false;
            for (int i = 0; i < filters.size(); i++) {
                // Null entries are skipped in this pass.
                if (filters.get(i) == null) {
                    continue;
                }
                if (filters.get(i).getName().equalsIgnoreCase(defaultFilter)) {
                    if (filters.get(i) != null && !filters.get(i).isSelected()) {
                        filters.get(i).toggle();
                    }
                } else if (filters.get(i) != null && filters.get(i).isSelected()) {
                    filters.get(i).toggle();
                }
                if (filters.get(i).isSelected()) {
                    isSelected = true;
                }
            }

            // Nothing matched the default, so everything is selected again
            if (!isSelected) {
                for (Filter filter : filters) {
                    filter.toggle();
                }
            }
        }
    }

    void updateFilters() {
        if (adapter == null) {
            setupAdapter();
        }

        ArrayList<String> filterNames = adapterHolder.getFilterNames();
        ArrayList<Filter> newFilters = new ArrayList<>();

        // Each name becomes a new, selected filter, so when this list replaces the current one
        // every chip starts selected unless the default step runs.
        for (String name : filterNames) {
            newFilters.add(new Filter(name));
        }
        if (needsDefaultFilter) {
            sortFilters(newFilters, defaultFilter);

            if (!Strings.isNullOrEmpty(defaultFilter)) {
                applyDefaultFilter(newFilters, defaultFilter);
            }
            needsDefaultFilter = false;
        }

        // When ListUtil.hasChanged reports no difference, the current filters and their selection
        // are kept, which preserves taps and restored state across data updates.
        if (ListUtil.hasChanged(filters, newFilters)) {
            filters = newFilters;
            adapter.setItems(filters);
        }
        // A restored list may equal the built one and skip the branch above, so it is pushed to
        // the chip adapter here.
        if (needsRefresh) {
            needsRefresh = false;
            adapter.setItems(filters);
        }

        if (filters != null && !filters.isEmpty()) {
            pushSelection(filters);
        }

        if (filters != null) {
            // A single filter offers no choice, so the row hides when there is one or none.
            setVisibility(filters.size() <= 1 ? GONE : VISIBLE);
        }
    }

    /**
     * Only the names of selected filters are sent; if none are selected the holder gets an empty
     * list and sets its empty state.
     */
    void pushSelection(List<Filter> selection) {
        ArrayList<String> filterSelection;

        filterSelection = new ArrayList<>();
        for (Filter filter : selection) {
            if (filter.isSelected()) {
                filterSelection.add(filter.getName());
            }
        }
        adapterHolder.applyFilter(filterSelection);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Restored filters are shown on the next updateFilters because needsRefresh is set.
            filters = bundle.getParcelableArrayList("filters");
            needsRefresh = true;
            state = bundle.getParcelable("superState");
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        Parcelable parcelable = super.onSaveInstanceState();
        bundle.putParcelable("superState", parcelable);
        // Saved under the key read back in onRestoreInstanceState; the framework's own state is
        // nested under "superState".
        bundle.putParcelableArrayList("filters", filters);
        return bundle;
    }

    /**
     * Read only on the first update after a holder is set; with an empty or null name no default
     * selection is applied.
     */
    public void setDefaultFilter(String filterName) {
        defaultFilter = filterName;
    }

    public void setFilterViewAdapterHolder(FilterAdapterHolder filterAdapterHolder) {
        // The observer is removed from the previous holder's adapter before switching, so an old
        // adapter no longer triggers updates.
        if (dataObserver != null) {
            adapterHolder.getAdapter().unregisterAdapterDataObserver(dataObserver);
        }
        this.adapterHolder = filterAdapterHolder;
        // Dropping the current filters and setting needsDefaultFilter makes the next update
        // rebuild, sort and apply the default as for a first load.
        filters = null;
        needsDefaultFilter = true;
        // Each overridden change callback, including those sent by the holder's own filtering,
        // leads to updateFilters.
        dataObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateFilters();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                updateFilters();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                super.onItemRangeChanged(positionStart, itemCount, payload);
                updateFilters();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                super.onItemRangeInserted(positionStart, itemCount);
                updateFilters();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                updateFilters();
            }
        };
        adapterHolder.getAdapter().registerAdapterDataObserver(dataObserver);
    }

}
