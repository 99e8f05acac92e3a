/*
 * Holds typed references to the image, text and subtitle views of a card layout, so callers skip
 * view lookups. Construction maps the hierarchy once, casts slots 0 to 3 to the card, image, text
 * and subtitle views, ties the binding to the root and schedules a rebind. With no variables to
 * bind, rebinding only swaps the dirty flag back to zero.
 */
package com.rendarex.sdk.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.R;

public class CardTextItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.text, 2);
        sViewsWithIds.put(uk.co.o2.android.academy.R.id.subtitle, 3);
    }

    public final ImageView image;
    public final TextView subtitle;
    public final TextView text;
    private final CardView card;
    /**
     * Starts at -1 rather than 0, so the binding counts as pending from the start. invalidateAll
     * then sets it to 1 and executeBindings resets it to 0.
     */
    private long dirtyFlags = -1;

    public CardTextItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // Each cast must match the view type the layout has at that slot, or construction fails
        // with ClassCastException.
        this.image = (ImageView) bindings[1];
        this.card = (CardView) bindings[0];
        this.card.setTag(null);
        this.subtitle = (TextView) bindings[3];
        this.text = (TextView) bindings[2];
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
