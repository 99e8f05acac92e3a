package com.rendarex.common.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.f;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Space;

/**
 * Binding whose root view is a single Space.
 */
public class SpaceBinding extends ViewDataBinding {
    private static final ViewDataBinding.b includes = null;
    private static final SparseIntArray viewsWithIds;
    public final Space spacer;
    private long mDirtyFlags = -1L;

    static {
        // A null map means no child views, so the root is the only binding.
        viewsWithIds = null;
    }

    public SpaceBinding(f bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 1 is just the root slot, held in spacer.
        final Object[] bindings = a(bindingComponent, root, 1, includes, viewsWithIds);
        spacer = (Space) bindings[0];
        spacer.setTag(null);
        a(root);
        initialize();
    }

    @Override
    public boolean c() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void b() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    // Marks all bindings dirty and schedules a rebind.
    public void initialize() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        e();
    }
}
