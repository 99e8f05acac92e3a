// Stand-in for Groupie 1.x (com.genius.groupie), which no package registry serves. The app's code
// names Groupie under its shrunk package com.a.a: b is GroupAdapter, with the members the app calls
// under their real and their shrunk names.
package com.a.a;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over groups: each item's layout is its view type, and each item binds
 * itself into the binding of its layout. Any change in a group refreshes the whole list.
 */
public class b extends RecyclerView.Adapter<j> implements c {

    private final List<a> groups = new ArrayList<>();
    private int spanCount = 1;
    /** The item last seen for each layout, which builds that layout's view holders. */
    private final SparseArray<d> itemsByLayout = new SparseArray<>();

    private final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return getItem(position).a(spanCount, position);
        }
    };

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return spanSizeLookup;
    }

    /** Shrunk name of getSpanSizeLookup(). */
    public GridLayoutManager.SpanSizeLookup a() {
        return getSpanSizeLookup();
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    /** Shrunk name of setSpanCount(int). */
    public void a(int spanCount) {
        setSpanCount(spanCount);
    }

    public int getSpanCount() {
        return spanCount;
    }

    /** Shrunk name of getSpanCount(). */
    public int b() {
        return getSpanCount();
    }

    public void add(a group) {
        group.setGroupDataObserver(this);
        groups.add(group);
        // The whole list is marked changed here, unlike Groupie's GroupAdapter, which notifies
        // only the inserted range that the new group's items take.
        notifyDataSetChanged();
    }

    /** Shrunk name of add(a). */
    public void b(a group) {
        add(group);
    }

    public void clear() {
        for (a group : groups) {
            group.setGroupDataObserver(null);
        }
        groups.clear();
        notifyDataSetChanged();
    }

    /** Shrunk name of clear(). */
    public void c() {
        clear();
    }

    public d getItem(int position) {
        int offset = 0;
        for (a group : groups) {
            int size = group.getItemCount();
            if (position < offset + size) {
                return group.getItem(position - offset);
            }
            offset += size;
        }
        throw new IndexOutOfBoundsException("Position " + position + " past " + offset + " items");
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (a group : groups) {
            count += group.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        d item = getItem(position);
        int layout = item.d();
        itemsByLayout.put(layout, item);
        return layout;
    }

    @Override
    public j onCreateViewHolder(ViewGroup parent, int layout) {
        return itemsByLayout.get(layout).createViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(j holder, int position) {
        getItem(position).bind(holder, position);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewRecycled(j holder) {
        if (holder.item != null) {
            holder.item.a(holder);
        }
    }

    @Override
    public void onChanged(a group) {
        // Every row is redrawn here, unlike Groupie, which notifies only the range of positions
        // that belong to the changed group.
        notifyDataSetChanged();
    }
}
