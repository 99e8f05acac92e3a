/*
 * Binds a CardView-rooted card that holds a title text and a button, exposing both as public
 * fields. The constructor fills a three-slot array with mapBindings, casts the slots, ties the
 * binding to the root and requests a first rebind. No variables or expressions are bound. The
 * dirty flag only shows whether that rebind has yet run.
 */
package com.rendarex.sdk.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import uk.co.o2.android.academy.R;

public class LocationBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.location_title, 1);
        // The title and the button take slots 1 and 2, and the root card takes slot 0, which makes
        // three slots.
        viewsWithIds.put(R.id.set_location, 2);
    }
    public final TextView locationTitle;
    private final CardView rootCard;
    public final Button setLocationButton;
    /**
     * Nonzero at construction, so hasPendingBindings is true until executeBindings resets it.
     */
    private long dirtyFlags = -1L;

    public LocationBinding(DataBindingComponent bindingComponent,
                           View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        this.locationTitle = (TextView) bindings[1];
        this.rootCard = (CardView) bindings[0];
        // The root card's tag is cleared after capture, and setRootTag then attaches the binding
        // to the root view.
        this.rootCard.setTag(null);
        this.setLocationButton = (Button) bindings[2];
        setRootTag(root);
        // Sets the flag to 1 and schedules the rebind that clears it.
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
