/*
 * Captures the views of a CardView-rooted card, namely an icon, an image, a title text and a
 * subtitle text, into public fields. The constructor builds these from a five-slot mapBindings
 * array, clears the root tag, ties the binding to the root, and calls invalidateAll. Nothing is
 * bound to variables. The dirty flag moves from 1, set by invalidateAll, to 0 when executeBindings
 * runs, and hasPendingBindings reads it.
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

public class CardImageTextBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // image, text and icon come from the imported library R class, while subtitle comes from
        // the app's resource class. The slot numbers 1 to 4 decide which field each view lands in.
        viewsWithIds.put(R.id.image, 1);
        viewsWithIds.put(R.id.text, 2);
        viewsWithIds.put(uk.co.o2.android.academy.R.id.subtitle, 3);
        viewsWithIds.put(R.id.icon, 4);
    }
    public final ImageView icon;
    public final ImageView image;
    private final CardView cardRoot;
    public final TextView subtitle;
    public final TextView text;
    /**
     * All bits are set at construction, so hasPendingBindings is true before any rebind has run.
     */
    private long dirtyFlags = -1L;

    public CardImageTextBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The slot count is 5, covering the CardView root at 0 and the four mapped ids. An id not
        // found in the layout yields a null slot and a null field.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds);
        this.icon = (ImageView) bindings[4];
        this.image = (ImageView) bindings[1];
        this.cardRoot = (CardView) bindings[0];
        this.cardRoot.setTag(null);
        this.subtitle = (TextView) bindings[3];
        this.text = (TextView) bindings[2];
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
