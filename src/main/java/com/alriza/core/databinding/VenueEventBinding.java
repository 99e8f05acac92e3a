/*
 * Binds a layout whose root LinearLayout holds three TextViews and a Button, and exposes those
 * four views as public fields. The constructor has mapBindings walk the view tree once and return
 * an array in which index 0 is the root and indexes 1 to 4 come from sViewsWithIds. The layout
 * declares no variables or observable fields, so the dirty-flag methods only track whether a
 * rebind is pending, and executeBindings has no view to update. mDirtyFlags is read and written
 * only inside synchronized (this) blocks.
 */
package com.alriza.core.databinding;

public class VenueEventBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 belongs to the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(uk.co.o2.android.academy.R.id.venue_name, 1);
        sViewsWithIds.put(uk.co.o2.android.academy.R.id.event_name, 2);
        sViewsWithIds.put(uk.co.o2.android.academy.R.id.event_date, 3);
        sViewsWithIds.put(uk.co.o2.android.academy.R.id.change_venue_event, 4);
    }

    public final android.widget.Button changeVenueEvent;
    public final android.widget.TextView eventDate;
    public final android.widget.TextView eventName;
    public final android.widget.TextView venueName;
    // views
    private final android.widget.LinearLayout rootLayout;
    // StateFields
    private long mDirtyFlags = -1;

    public VenueEventBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // 5 is the array size: the root plus the four mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.changeVenueEvent = (android.widget.Button) bindings[4];
        this.eventDate = (android.widget.TextView) bindings[3];
        this.eventName = (android.widget.TextView) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.venueName = (android.widget.TextView) bindings[1];
        setRootTag(root);
        markDirty();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Reading and clearing under the lock means a concurrent markDirty is either seen here
            // or leaves its bit set for the next pass.
            mDirtyFlags = 0;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Sets the only dirty bit and then calls requestRebind().
     */
    public void markDirty() {
        synchronized (this) {
            // Overwrites the whole mask with 0x1 instead of adding a bit; any non-zero value
            // counts as pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered.
        return false;
    }

}
