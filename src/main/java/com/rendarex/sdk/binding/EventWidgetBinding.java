/*
 * Captures the views of a CardView-rooted event card: a RelativeLayout copy block, title, date and
 * venue texts, an AspectRatioImageView, and share, ticket and save buttons. The constructor fills
 * a nine-slot array through mapBindings, casts each slot into a public field, attaches the binding
 * to the root, and calls invalidateAll. No variables or observed fields are declared.
 * executeBindings only resets the dirty flag that hasPendingBindings checks.
 */
package com.rendarex.sdk.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendarex.sdk.view.AspectRatioImageView;

import uk.co.o2.android.academy.R;

public class EventWidgetBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.event_widget_copy, 1);
        viewsWithIds.put(R.id.event_title, 2);
        viewsWithIds.put(R.id.event_date, 3);
        viewsWithIds.put(R.id.event_venue, 4);
        viewsWithIds.put(com.facebook.R.id.image, 5);
        viewsWithIds.put(R.id.share_button, 6);
        viewsWithIds.put(R.id.ticket_button, 7);
        // The buttons take slots 6 to 8, and with the root at 0 this gives the nine-slot array. A
        // new view needs a new slot here and a matching size and cast in the constructor.
        viewsWithIds.put(R.id.save_button, 8);
    }
    public final TextView eventDate;
    public final TextView eventTitle;
    public final TextView eventVenue;
    public final RelativeLayout widgetCopy;
    public final AspectRatioImageView image;
    private final CardView rootCard;
    public final Button saveButton;
    public final Button shareButton;
    public final Button ticketButton;
    /**
     * -1 keeps the binding pending until the first executeBindings.
     */
    private long dirtyFlags = -1L;

    public EventWidgetBinding(DataBindingComponent bindingComponent,
                              View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includedLayouts, viewsWithIds);
        this.eventDate = (TextView) bindings[3];
        this.eventTitle = (TextView) bindings[2];
        this.eventVenue = (TextView) bindings[4];
        this.widgetCopy = (RelativeLayout) bindings[1];
        // The cast throws ClassCastException unless the view with this id is an
        // AspectRatioImageView.
        this.image = (com.rendarex.sdk.view.AspectRatioImageView) bindings[5];
        this.rootCard = (CardView) bindings[0];
        // The root's tag is cleared once captured, and setRootTag then ties this binding to the
        // root view.
        this.rootCard.setTag(null);
        this.saveButton = (Button) bindings[8];
        this.shareButton = (Button) bindings[6];
        this.ticketButton = (Button) bindings[7];
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind. The rebind later runs executeBindings, which
        // sets the flag back to 0, and hasPendingBindings then returns false.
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
