/*
 * Maps a ticket card layout into sixteen public view fields: three WebViews for QR content, and
 * thirteen text views for barcode, venue, start time, event, block, row, seat and ticket name.
 * Construction runs mapBindings once over the inflated view and assigns each field from the slot
 * index registered in the static table. It then clears the card's tag, attaches the binding and
 * schedules a rebind. Nothing is bound from variables, so later binding passes only reset the
 * dirty flag.
 */
package com.rendarex.sdk.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import uk.co.o2.android.academy.R;

public class TicketBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Indices 1 to 16 are one per id, and the constructor reads every one. Adding a view
        // therefore means a new id here, a larger array size and a new cast.
        sViewsWithIds.put(R.id.ticket_qr_one, 1);
        sViewsWithIds.put(R.id.ticket_qr_two, 2);
        sViewsWithIds.put(R.id.ticket_qr_three, 3);
        sViewsWithIds.put(R.id.barcode_text, 4);
        sViewsWithIds.put(R.id.venue_name_text, 5);
        sViewsWithIds.put(R.id.start_time_title, 6);
        sViewsWithIds.put(R.id.start_time_text, 7);
        sViewsWithIds.put(R.id.event_name_title, 8);
        sViewsWithIds.put(R.id.event_name_text, 9);
        sViewsWithIds.put(R.id.block_text, 10);
        sViewsWithIds.put(R.id.block_number, 11);
        sViewsWithIds.put(R.id.row_text, 12);
        sViewsWithIds.put(R.id.row_number, 13);
        sViewsWithIds.put(R.id.seat_text, 14);
        sViewsWithIds.put(R.id.seat_number, 15);
        sViewsWithIds.put(R.id.ticket_name_text, 16);
    }

    public final TextView barcodeText;
    public final TextView blockNumber;
    public final TextView blockText;
    public final TextView eventNameText;
    public final TextView eventNameTitle;
    public final TextView rowNumber;
    public final TextView rowText;
    public final TextView seatNumber;
    public final TextView seatText;
    public final TextView startTimeText;
    public final TextView startTimeTitle;
    public final TextView ticketNameText;
    public final WebView qrOne;
    public final WebView qrThree;
    public final WebView qrTwo;
    public final TextView venueNameText;
    private final CardView card;
    private long dirtyFlags = -1;

    public TicketBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // There are 17 slots: the root card at 0 plus the sixteen ids above. The size must exceed
        // the largest index, which is 16.
        final Object[] bindings = mapBindings(bindingComponent, view, 17, sIncludes, sViewsWithIds);
        this.barcodeText = (TextView) bindings[4];
        this.blockNumber = (TextView) bindings[11];
        this.blockText = (TextView) bindings[10];
        this.eventNameText = (TextView) bindings[9];
        this.eventNameTitle = (TextView) bindings[8];
        this.card = (CardView) bindings[0];
        this.card.setTag(null);
        this.rowNumber = (TextView) bindings[13];
        this.rowText = (TextView) bindings[12];
        this.seatNumber = (TextView) bindings[15];
        this.seatText = (TextView) bindings[14];
        this.startTimeText = (TextView) bindings[7];
        this.startTimeTitle = (TextView) bindings[6];
        this.ticketNameText = (TextView) bindings[16];
        // Slots 1 to 3 are cast to WebView, so the layout must use WebViews for those three ids or
        // the cast throws ClassCastException.
        this.qrOne = (WebView) bindings[1];
        this.qrThree = (WebView) bindings[3];
        this.qrTwo = (WebView) bindings[2];
        this.venueNameText = (TextView) bindings[5];
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // No bound variables; only the dirty flags are cleared.
        long dirtyFlags = 0;
        // The lock pairs with invalidateAll and hasPendingBindings, which read and write the same
        // flag.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any value other than 0 counts as pending, and 1 is the only value set after
            // construction.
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
