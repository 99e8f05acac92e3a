/*
 * Binds a LinearLayout that holds a title, a subtitle and a SocialLinksView, and exposes those
 * three children as public fields. The constructor maps four slots, clears the root's tag,
 * attaches the binding to the root and marks everything dirty. The layout declares no variables,
 * so setVariable rejects every id and rebinding only resets the flag.
 */
package com.rendarex.sdk.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendarex.sdk.view.SocialLinksView;

import uk.co.o2.android.academy.R;

public class SocialLinksBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.social_links_title, 1);
        sViewsWithIds.put(R.id.social_links_subtitle, 2);
        // The SocialLinksView sits at slot 3. If the layout puts a different view type under this
        // id, the cast in the constructor throws ClassCastException.
        sViewsWithIds.put(R.id.social_links, 3);
    }

    public final SocialLinksView links;
    public final TextView subtitle;
    public final TextView title;
    private final LinearLayout root;
    private long dirtyFlags = -1;

    public SocialLinksBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        final Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.links = (SocialLinksView) bindings[3];
        this.subtitle = (TextView) bindings[2];
        this.title = (TextView) bindings[1];
        setRootTag(view);
        // Called last, after every field is assigned, because it requests a rebind that may later
        // run executeBindings on this object.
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
