/*
 * Binds a "load more" row whose root LinearLayout holds a title TextView and a button, exposed as
 * public fields. The constructor maps the views, tags the root and requests a first rebind through
 * invalidateAll. That rebind only clears mDirtyFlags, because no variables are bound.
 */
package com.rendarex.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;

public class LoadMoreBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    public final Button moreButton;
    private final LinearLayout mboundView0;
    public final TextView titleText;
    private long mDirtyFlags = -1L;

    static {
        viewsWithIds = new SparseIntArray();
        // The title id is read from the imported R class and the more-button id from the fully
        // qualified one; slots 1 and 2 must match the casts in the constructor.
        viewsWithIds.put(R.id.title, 1);
        viewsWithIds.put(uk.co.o2.android.academy.R.id.more, 2);
    }

    public LoadMoreBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: the root and the two id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 2 is the more-button id registered in the static block.
        this.moreButton = (Button) bindings[2];
        this.titleText = (TextView) bindings[1];
        setRootTag(root);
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
