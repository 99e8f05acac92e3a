/*
 * Holds direct references to the views of a card layout with a RelativeLayout root, looked up once
 * when the binding is built. The constructor has mapBindings walk the root and fill a five-slot
 * array: slot 0 is the root and slots 1 to 4 are the views listed in viewsWithIds. Each slot is
 * then cast into a field. No variables or expressions are bound, so the dirty-flag methods only
 * record whether a rebind has been asked for and then carried out.
 */
package com.rendarex.sdk.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uk.co.o2.android.academy.R;

public class BannerBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // Each id maps to the slot mapBindings fills for that view. Slot 0 is kept for the root,
        // so numbering starts at 1, and the ids come from two different R classes.
        viewsWithIds.put(R.id.banner_card, 1);
        viewsWithIds.put(com.facebook.R.id.image, 2);
        viewsWithIds.put(com.facebook.R.id.text, 3);
        viewsWithIds.put(R.id.subtitle, 4);
    }
    public final CardView bannerCard;
    public final ImageView image;
    private final RelativeLayout rootLayout;
    public final TextView subtitle;
    public final TextView text;
    /**
     * Starts with every bit set, so hasPendingBindings reports true from construction until
     * executeBindings first swaps it to 0.
     */
    private long dirtyFlags = -1L;

    public BannerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The size 5 is the four mapped ids plus the root; an id with no matching view leaves its
        // slot, and so its field, null.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds);
        this.bannerCard = (CardView) bindings[1];
        this.image = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitle = (TextView) bindings[4];
        this.text = (TextView) bindings[3];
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
