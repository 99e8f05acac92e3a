/*
 * Holds typed references to a result row's views: root RelativeLayout, progress image, title and
 * percent text. They are looked up once in the constructor. The layout has no variables and no
 * observed fields, so the dirty flags only record whether a rebind is pending. The constructor
 * marks the binding dirty, and executeBindings clears the flag.
 */
package com.rendarex.vote.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uk.co.o2.android.academy.R;

public class ResultItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Index 0 is not mapped because the root view takes that slot, as bindings[0] below shows; the
     * three ids fill slots 1 to 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Maps view ids to their index in the bindings array
    static {
        sViewsWithIds.put(R.id.progress, 1);
        sViewsWithIds.put(com.facebook.R.id.title, 2);
        sViewsWithIds.put(R.id.percent, 3);
    }

    public final TextView percentText;
    public final ImageView progressView;

    /**
     * -1 sets every bit, so a new instance reports pending bindings until executeBindings runs.
     */
    private long mDirtyFlags = -1L;
    public final RelativeLayout rootLayout;
    public final TextView titleText;

    public ResultItemBinding(DataBindingComponent bindingComponent, View root ) {
        // The final 0 is the count of observed fields, matching onFieldChange, which never asks
        // for a rebind.
        super(bindingComponent, root, 0);
        // 4 is the slot count: the root plus the three mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = ((RelativeLayout) bindings[0] );
        this.rootLayout.setTag(null);
        this.percentText = ((TextView) bindings[3] );
        this.progressView = ((ImageView) bindings[1] );
        this.titleText = ((TextView) bindings[2] );
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                this.mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value counts as pending, so setting a single bit is enough before
            // requestRebind schedules executeBindings.
            mDirtyFlags = 0x1L;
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
