/*
 * Wraps a FilterBaseAdapter, filters its full item list by a set of selected names, and lists the
 * distinct names its items can be filtered by. applyFilter replaces the shown items through the
 * adapter's diff update.
 */
package com.rendarex.sdk.view.filter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterAdapterHolder<T> {

    FilterBaseAdapter<?, T> adapter;

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void applyFilter(final List<String> filterSelection) {
        // An empty selection also switches the adapter's empty state on.
        adapter.setEmptyState(filterSelection.isEmpty());

        // fromIterable with no scheduler runs the filter and toList on the calling thread, so the
        // items are updated before applyFilter returns.
        Observable.fromIterable(adapter.getItems())
                .filter(new Predicate<T>() {
                    @Override
                    public boolean test(T product) throws Exception {
                        String productName = adapter.getFilterName(product);
                        // Items with no filter name always pass, so a selection of {"A"} keeps
                        // items named "A" and unnamed ones, and drops "B".
                        return filterSelection.contains(productName) || productName == null;
                    }
                })
                .toList()
                .subscribe(new io.reactivex.observers.DisposableSingleObserver<List<T>>() {
                    @Override
                    public void onSuccess(List<T> products) {
                        adapter.updateItems(products);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("FilterView", "filterChanged: ", e);
                    }
                });
    }

    public ArrayList<String> getFilterNames() {
        // The map is used only as a set to drop duplicate names; HashMap gives no defined order,
        // so the returned list is unsorted.
        Map<String, Object> names = new HashMap<>();

        List<T> items = adapter.getItems();

        for (T filter : items) {
            String name = adapter.getFilterName(filter);

            if (name != null) {
                names.put(name, null);
            }
        }

        return new ArrayList<>(names.keySet());
    }

}
