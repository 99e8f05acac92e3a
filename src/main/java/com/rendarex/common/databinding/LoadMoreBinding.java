package com.rendarex.common.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.f;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;

/**
 * Binding for a "load more" row with a title and a button under a LinearLayout root.
 */
public class LoadMoreBinding extends ViewDataBinding {
    private static final ViewDataBinding.b includes = null;
    private static final SparseIntArray viewsWithIds;
    public final Button moreButton;
    private final LinearLayout mboundView0;
    public final TextView titleText;
    private long mDirtyFlags = -1L;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.title, 1);
        // Slot numbers start at 1 because slot 0 is the root view.
        viewsWithIds.put(uk.co.o2.android.academy.R.id.more, 2);
    }

    public LoadMoreBinding(f bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 3 is the root slot plus the two mapped ids.
        final Object[] bindings = a(bindingComponent, root, 3, includes, viewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.moreButton = (Button) bindings[2];
        this.titleText = (TextView) bindings[1];
        a(root);
        initialize();
    }

    @Override
    public boolean c() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void b() {
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
    }

    // Marks all bindings dirty and schedules a rebind.
    public void initialize() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        e();
    }
}
