/*
 * Wraps a layout whose root view is itself a MaterialEditText, so no child views are looked up.
 * viewsWithIds is null, and mapBindings fills a one-slot array that holds only the root. There are
 * no variables or observed fields, and the dirty flag only records whether a rebind is pending.
 */
package com.rendarex.sdk.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.rengwuxian.materialedittext.MaterialEditText;

public class EditTextBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        // Null because no view other than the root is captured.
        viewsWithIds = null;
    }
    public final MaterialEditText editText;
    /**
     * -1 leaves hasPendingBindings true until executeBindings first runs.
     */
    private long dirtyFlags = -1L;

    public EditTextBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 1, because slot 0 is the root view, which becomes editText.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, includedLayouts, viewsWithIds);
        this.editText = (MaterialEditText) bindings[0];
        // The tag is cleared after capture, and setRootTag then stores this binding on the same
        // view, since that view is the root.
        this.editText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }


    // No expressions are bound; only the dirty flags are cleared.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    // Reports whether bindings are still pending.
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Marks all bindings dirty.
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared in this layout, so none is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered.
        return false;
    }
}
