/*
 * Gives a button-style card layout typed fields for its card, two images, an arrow icon and two
 * text views. The constructor runs mapBindings once over the root to build a seven-slot array,
 * casts each slot into a final field, and then requests a first rebind. There are no variables or
 * observed fields. The dirty flag is set by invalidateAll and cleared by executeBindings, and
 * hasPendingBindings reports whether a rebind is still due.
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

public class ButtonCardBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // Six ids fill slots 1 to 6. The RelativeLayout root sits at slot 0, which gives the
        // seven-slot array requested in the constructor.
        viewsWithIds.put(R.id.button_card, 1);
        viewsWithIds.put(R.id.button_image, 2);
        viewsWithIds.put(R.id.button_icon, 3);
        viewsWithIds.put(R.id.button_title, 4);
        viewsWithIds.put(R.id.button_subtitle, 5);
        viewsWithIds.put(R.id.arrow_icon, 6);
    }
    public final ImageView arrowIcon;
    public final CardView buttonCard;
    public final ImageView buttonIcon;
    public final ImageView buttonImage;
    public final TextView buttonSubtitle;
    public final TextView buttonTitle;
    private final RelativeLayout rootLayout;
    /**
     * Nonzero from the start, so a rebind is reported as pending until executeBindings runs.
     */
    private long dirtyFlags = -1L;

    public ButtonCardBinding(DataBindingComponent bindingComponent,
                             View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds);
        this.arrowIcon = (ImageView) bindings[6];
        this.buttonCard = (CardView) bindings[1];
        this.buttonIcon = (ImageView) bindings[3];
        this.buttonImage = (ImageView) bindings[2];
        this.buttonSubtitle = (TextView) bindings[5];
        this.buttonTitle = (TextView) bindings[4];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's tag is cleared once the view is captured, and setRootTag then links this
        // binding to the root view so the binding can be found from it.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so executeBindings runs on a later frame and
        // resets the flag to 0.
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
