package com.rendarex.common.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.f;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

/**
 * Binding whose root view is itself the label, so there are no child ids to map.
 */
public class TextOnlyBinding extends ViewDataBinding {
    private static final b includes = null;
    /**
     * A null id map means only the root, held in slot 0, is collected.
     */
    private static final SparseIntArray viewsWithIds = null;
    public final TextView label;
    private long mDirtyFlags = -1L;

    public TextOnlyBinding(f bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 1 holds only the root, which is also the public label field.
        final Object[] bindings = a(bindingComponent, root, 1, includes, viewsWithIds);
        this.label = (TextView) bindings[0];
        // The tag is cleared on the label because it is the root.
        this.label.setTag(null);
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
