/*
 * Captures the views of a CardView-rooted news card: two LinearLayouts, an item image, a headline
 * text, a date text and a share image. The constructor fills a seven-slot array through
 * mapBindings, casts each slot into a public field, ties the binding to the root, and calls
 * invalidateAll. No variables or observed fields exist. The dirty flag set by invalidateAll is
 * only cleared by executeBindings, and hasPendingBindings reads it.
 */
package com.rendarex.sdk.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import uk.co.o2.android.academy.R;

public class NewsItemBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.news_item_container, 1);
        viewsWithIds.put(R.id.news_item_image, 2);
        viewsWithIds.put(R.id.news_headline_text, 3);
        viewsWithIds.put(R.id.container_share_date, 4);
        viewsWithIds.put(R.id.news_item_date, 5);
        // Six ids fill slots 1 to 6, and with the root card at 0 the array has seven slots.
        viewsWithIds.put(R.id.news_share_image, 6);
    }
    public final LinearLayout shareDateContainer;
    public final CardView rootCard;
    public final TextView headlineText;
    public final LinearLayout itemContainer;
    public final TextView itemDate;
    public final ImageView itemImage;
    public final ImageView shareImage;
    /**
     * -1 keeps the binding pending from construction until the first rebind.
     */
    private long dirtyFlags = -1L;

    public NewsItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds);
        // Slots 1 and 4 are both cast to LinearLayout, so the views with those ids must be
        // LinearLayouts or the constructor throws ClassCastException.
        this.shareDateContainer = (LinearLayout) bindings[4];
        this.rootCard = (CardView) bindings[0];
        // The root card's tag is cleared after capture, and setRootTag then attaches the binding
        // to it.
        this.rootCard.setTag(null);
        this.headlineText = (TextView) bindings[3];
        this.itemContainer = (LinearLayout) bindings[1];
        this.itemDate = (TextView) bindings[5];
        this.itemImage = (ImageView) bindings[2];
        this.shareImage = (ImageView) bindings[6];
        setRootTag(root);
        // Sets the flag to 1 and requests the rebind that resets it.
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
