/*
 * Exposes the number, name, subtitle and quantity text views of an order row, plus its
 * RelativeLayout root, as public fields. The constructor maps five slots from the inflated view,
 * clears the root's tag, records the binding on the root and requests a rebind. No variables are
 * bound, so each later pass only clears the dirty flag.
 */
package com.rendarex.sdk.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uk.co.o2.android.academy.R;

public class OrderItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.order_number, 1);
        sViewsWithIds.put(R.id.order_item_name, 2);
        sViewsWithIds.put(R.id.order_item_subtitle, 3);
        sViewsWithIds.put(R.id.order_item_quantity, 4);
    }

    public final RelativeLayout root;
    public final TextView itemName;
    public final TextView quantity;
    public final TextView subtitle;
    public final TextView number;
    private long dirtyFlags = -1;

    public OrderItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots hold the root at 0 and the four ids registered above at 1 to 4. A size below
        // 5 would leave no room for the quantity view at slot 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.itemName = (TextView) bindings[2];
        this.quantity = (TextView) bindings[4];
        this.subtitle = (TextView) bindings[3];
        this.number = (TextView) bindings[1];
        // Here root is the constructor's View parameter, which shadows the RelativeLayout field of
        // the same name.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // No bound variables; only the dirty flags are cleared.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use, so a set
        // or clear in progress is seen whole.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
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
