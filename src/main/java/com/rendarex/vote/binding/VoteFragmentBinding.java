/*
 * Holds typed references to the vote card's views: the root CardView, question and message text, a
 * progress bar and the answer list. They are looked up once in the constructor. The layout has no
 * variables and no observed fields, so the dirty flags only record whether a rebind is pending.
 * The constructor marks the binding dirty, and executeBindings clears the flag. Unlike the other
 * views, the root card stays private.
 */
package com.rendarex.vote.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import uk.co.o2.android.academy.R;

public class VoteFragmentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Index 0 is not mapped because the root card takes that slot, as bindings[0] below shows; the
     * four ids fill slots 1 to 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    // Maps view ids to their index in the bindings array
    static {
        sViewsWithIds.put(R.id.question, 1);
        sViewsWithIds.put(R.id.message, 2);
        sViewsWithIds.put(R.id.progress, 3);
        sViewsWithIds.put(R.id.list, 4);
    }

    private final CardView cardView;
    public final TextView messageText;
    public final ProgressBar progressBar;
    public final TextView questionText;
    public final RecyclerView recyclerView;

    /**
     * -1 sets every bit, so a new instance reports pending bindings until executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public VoteFragmentBinding(DataBindingComponent bindingComponent, View root ) {
        super(bindingComponent, root, 0);
        // 5 is the slot count: the root plus the four mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cardView = ((CardView) bindings[0] );
        this.cardView.setTag(null);
        this.messageText = ((TextView) bindings[2] );
        this.progressBar = ((ProgressBar) bindings[3] );
        this.questionText = ((TextView) bindings[1] );
        this.recyclerView = ((RecyclerView) bindings[4] );
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
                this.mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value counts as pending, so setting a single bit is enough before
            // requestRebind schedules executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is accepted and nothing is set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change needs a rebind.
        return false;
    }
}
