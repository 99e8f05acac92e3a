package com.rendarex.common.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.f;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import uk.co.o2.android.academy.R;

/**
 * Binding for a loading layout with one progress bar under a LinearLayout root.
 */
public class LoadingBinding extends ViewDataBinding {
    private static final b includes = null;
    private static final SparseIntArray viewsWithIds;
    private final LinearLayout mboundView0;
    public final ProgressBar progress;
    private long mDirtyFlags = -1L;

    static {
        viewsWithIds = new SparseIntArray();
        // This is the only mapped id, so the bindings array needs two slots.
        viewsWithIds.put(R.id.progress, 1);
    }

    public LoadingBinding(f bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 2 is the root slot plus the one mapped id.
        final Object[] bindings = a(bindingComponent, root, 2, includes, viewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progress = (ProgressBar) bindings[1];
        a(root);
        initialize();
    }

    @Override
    public boolean c() {
        synchronized (this) {
            // Returns true until the first rebind clears the flags set by initialize().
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
