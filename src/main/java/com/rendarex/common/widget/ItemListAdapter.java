/*
 * Keeps items in a plain list in insertion order and answers com.a.a.h's position, lookup and
 * count overrides from it.
 */
package com.rendarex.common.widget;

import android.support.annotation.NonNull;

import com.a.a.d;

import java.util.ArrayList;
import java.util.List;

public class ItemListAdapter extends com.a.a.h {


    private List<com.a.a.a> items = new ArrayList<>();

    @Override
    public int a(com.a.a.a item) {
        // Items not of type d give -1, as do items that are absent from the list.
        if (item instanceof d)
            return items.indexOf(item);


        return -1;
    }

    @Override
    @NonNull
    public com.a.a.a a(int position) {
        return items.get(position);
    }

    public void clear() {
        int size = items.size();
        items.clear();
        // The old size is captured before clearing so it can be passed to b with start 0.
        b(0, size);
    }

    public void addItem(com.a.a.a item) {
        int position = items.size();
        // Always appends, so the new index equals the old size, which is passed to d(position).
        items.add(position, item);
        d(position);
    }


    @Override
    public int d() {
        return items.size();
    }
}
