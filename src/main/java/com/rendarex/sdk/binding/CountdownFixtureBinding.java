/*
 * Captures the views of a CardView-rooted fixture card: a main image, home and away images,
 * versus, date and location texts, and a CountdownWidget. The constructor fills an eight-slot
 * array with mapBindings and casts each slot into a final field. It then attaches the binding to
 * the root and calls invalidateAll. No variables or expressions are bound, so executeBindings only
 * clears the flag that invalidateAll set and that hasPendingBindings reports.
 */
package com.rendarex.sdk.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendarex.sdk.view.CountdownWidget;

import uk.co.o2.android.academy.R;

public class CountdownFixtureBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.main_image, 1);
        viewsWithIds.put(R.id.home_image, 2);
        viewsWithIds.put(R.id.versus_text, 3);
        viewsWithIds.put(R.id.away_image, 4);
        viewsWithIds.put(R.id.fixture_date, 5);
        viewsWithIds.put(R.id.fixture_location, 6);
        // The countdown widget takes slot 7, the last of seven ids. With the root at 0, that gives
        // the eight slots the constructor asks for.
        viewsWithIds.put(R.id.countdown_widget, 7);
    }
    public final ImageView awayImage;
    public final CountdownWidget countdownWidget;
    public final TextView fixtureDate;
    public final TextView fixtureLocation;
    public final ImageView homeImage;
    public final ImageView mainImage;
    private final CardView rootCard;
    public final TextView versusText;
    /**
     * Nonzero at construction, so a rebind is pending until executeBindings runs.
     */
    private long dirtyFlags = -1L;

    public CountdownFixtureBinding(DataBindingComponent bindingComponent,
                                   View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds);
        this.awayImage = (ImageView) bindings[4];
        // The cast throws ClassCastException if the view with that id in the layout is not a
        // CountdownWidget.
        this.countdownWidget = (CountdownWidget) bindings[7];
        this.fixtureDate = (TextView) bindings[5];
        this.fixtureLocation = (TextView) bindings[6];
        this.homeImage = (ImageView) bindings[2];
        this.mainImage = (ImageView) bindings[1];
        this.rootCard = (CardView) bindings[0];
        // The root card's tag is cleared after capture, and setRootTag then stores this binding on
        // the root.
        this.rootCard.setTag(null);
        this.versusText = (TextView) bindings[3];
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, and executeBindings later resets the flag to
        // 0.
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
