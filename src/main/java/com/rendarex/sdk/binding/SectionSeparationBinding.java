/*
 * Captures the views of a RelativeLayout-rooted section header: an image, a title text, a
 * separation image and a subtitle text. The constructor has mapBindings fill a five-slot array,
 * casts each slot into a field, ties the binding to the root and marks it dirty. No variables or
 * expressions are bound. The dirty flag only tracks whether the rebind requested by invalidateAll
 * has been run by executeBindings.
 */
package com.rendarex.sdk.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.R;

public class SectionSeparationBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.image, 1);
        viewsWithIds.put(R.id.text, 2);
        // image and text use the imported library R class, while section_separation and subtitle
        // are fully qualified to the app's resource class.
        viewsWithIds.put(uk.co.o2.android.academy.R.id.section_separation, 3);
        viewsWithIds.put(uk.co.o2.android.academy.R.id.subtitle, 4);
    }
    public final ImageView image;
    private final RelativeLayout rootLayout;
    public final ImageView sectionSeparation;
    public final TextView subtitle;
    public final TextView text;
    /**
     * All bits set, so hasPendingBindings is true until executeBindings clears it.
     */
    private long dirtyFlags = -1L;

    public SectionSeparationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Five slots, for the root at 0 plus the four ids. A missing view leaves its slot and
        // field null.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds);
        this.image = (ImageView) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's tag is cleared after capture, and setRootTag then attaches this binding to
        // the root view.
        this.rootLayout.setTag(null);
        this.sectionSeparation = (ImageView) bindings[3];
        this.subtitle = (TextView) bindings[4];
        this.text = (TextView) bindings[2];
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, and executeBindings then resets the flag to 0.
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
