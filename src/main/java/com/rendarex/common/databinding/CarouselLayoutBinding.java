/*
 * Binds a carousel layout and exposes its progress bar, RecyclerViewCarousel and CircleIndicator
 * as public fields. The constructor maps the inflated tree into slots, stores the views, tags the
 * root and marks the binding dirty. executeBindings only clears that dirty state, because the
 * layout binds no variables. hasPendingBindings, executeBindings and invalidateAll share
 * mDirtyFlags under the object's lock.
 */
package com.rendarex.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.rendarex.common.view.CircleIndicator;
import com.rendarex.common.widget.RecyclerViewCarousel;

import uk.co.o2.android.academy.R;

public class CarouselLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view's resource id to its slot in the array mapBindings returns; slot 0 holds the
     * root, so the ids take 1 to 3.
     */
    private static final SparseIntArray viewsWithIds;
    public final CircleIndicator indicator;
    private final RelativeLayout mboundView0;
    public final ProgressBar progress;
    public final RecyclerViewCarousel recyclerView;
    /**
     * Starts non-zero so the binding counts as pending from construction; any non-zero value means
     * dirty.
     */
    private long mDirtyFlags = -1L;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.progress, 1);
        viewsWithIds.put(R.id.recycler_view, 2);
        viewsWithIds.put(R.id.indicator, 3);
    }

    public CarouselLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root plus the three views whose ids are in viewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        indicator = (CircleIndicator) bindings[3];
        mboundView0 = (RelativeLayout) bindings[0];
        mboundView0.setTag(null);
        progress = (ProgressBar) bindings[1];
        recyclerView = (RecyclerViewCarousel) bindings[2];
        setRootTag(root);
        // Called last, so the first rebind is requested only after every field is assigned.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Reads and clears the flags in one locked step, so a concurrent invalidateAll either
            // lands before this and is consumed, or after it and stays pending.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    // Marks all bindings dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is accepted and nothing is set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change needs a rebind.
        return false;
    }
}
