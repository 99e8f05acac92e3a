/*
 * Binds a layout made of a single Space view and exposes it as spacer. The constructor maps only
 * the root, tags it and requests a first rebind, which just clears mDirtyFlags because nothing is
 * bound.
 */
package com.rendarex.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

public class SpaceBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    public final Space spacer;
    private long mDirtyFlags = -1L;

    static {
        // Null because no child view needs an id lookup; mapBindings then fills only the root
        // slot.
        viewsWithIds = null;
    }

    public SpaceBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // One slot, holding the root, which is itself the Space.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includes, viewsWithIds);
        spacer = (Space) bindings[0];
        // The root is the spacer, so its tag is cleared here instead of on a separate container.
        spacer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    // Marks all bindings dirty and schedules a rebind.
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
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
