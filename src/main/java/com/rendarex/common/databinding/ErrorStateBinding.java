/*
 * Binds an error-state layout whose root LinearLayout holds an icon, a title, a subtitle and a
 * reload button, exposed as public fields. The constructor fills the fields from the slots
 * mapBindings returns, then calls invalidateAll. executeBindings only resets mDirtyFlags, since
 * the layout has no variables to push into the views. Like the other bindings here, all access to
 * mDirtyFlags is synchronized on the instance.
 */
package com.rendarex.common.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.R;

public class ErrorStateBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    public final ImageView icon;
    private final LinearLayout mboundView0;
    public final Button reloadButton;
    public final TextView subtitleText;
    public final TextView titleText;
    private long mDirtyFlags = -1L;

    static {
        viewsWithIds = new SparseIntArray();
        // The icon and title ids come from the imported R class; the subtitle and reload ids come
        // from the fully qualified one.
        viewsWithIds.put(R.id.icon, 1);
        viewsWithIds.put(R.id.title, 2);
        viewsWithIds.put(uk.co.o2.android.academy.R.id.subtitle, 3);
        viewsWithIds.put(uk.co.o2.android.academy.R.id.reload, 4);
    }

    public ErrorStateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots: slot 0 is the root and slots 1 to 4 follow the order put into viewsWithIds,
        // which the casts below rely on.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        icon = (ImageView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        reloadButton = (Button) bindings[4];
        subtitleText = (TextView) bindings[3];
        titleText = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                // Stays true from construction until executeBindings has run at least once.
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
