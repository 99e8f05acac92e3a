/*
 * Exposes the eleven views of a CardView-rooted match summary card as public fields. These are a
 * full-time indicator, home and away images and names, venue, league, time, score and penalty
 * texts, and a bottom strip. mapBindings fills a twelve-slot array once in the constructor. Each
 * slot is cast by index into its field, the binding is attached to the root, and a first rebind is
 * requested. No variables are bound, so the dirty flag is all the state the binding methods share.
 */
package com.rendarex.sdk.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import uk.co.o2.android.academy.R;

public class MatchSummaryBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewsWithIds;
    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.full_time_indicator, 1);
        viewsWithIds.put(R.id.home_image, 2);
        viewsWithIds.put(R.id.home_team_name, 3);
        viewsWithIds.put(R.id.match_venue, 4);
        viewsWithIds.put(R.id.league_name, 5);
        viewsWithIds.put(R.id.match_time, 6);
        viewsWithIds.put(R.id.match_score, 7);
        viewsWithIds.put(R.id.penalties_score, 8);
        viewsWithIds.put(R.id.away_image, 9);
        viewsWithIds.put(R.id.away_team_name, 10);
        // Slots 1 to 11 hold these views and slot 0 holds the root card, giving twelve. Fields are
        // assigned by slot number, so a new view needs this table, the size and the casts changed
        // together.
        viewsWithIds.put(R.id.fixture_bottom_strip, 11);
    }
    public final ImageView awayImage;
    public final TextView awayTeamName;
    public final TextView fixtureBottomStrip;
    public final CardView rootCard;
    public final TextView fullTimeIndicator;
    public final ImageView homeImage;
    public final TextView homeTeamName;
    public final TextView leagueName;
    public final TextView matchScore;
    public final TextView matchTime;
    public final TextView matchVenue;
    public final TextView penaltiesScore;
    /**
     * Starts nonzero, so hasPendingBindings is true until executeBindings runs.
     */
    private long dirtyFlags = -1L;

    public MatchSummaryBinding(DataBindingComponent bindingComponent,
                               View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, includedLayouts, viewsWithIds);
        this.awayImage = (ImageView) bindings[9];
        this.awayTeamName = (TextView) bindings[10];
        this.fixtureBottomStrip = (TextView) bindings[11];
        this.rootCard = (CardView) bindings[0];
        // The public root card has its tag cleared after capture.
        this.rootCard.setTag(null);
        this.fullTimeIndicator = (TextView) bindings[1];
        this.homeImage = (ImageView) bindings[2];
        this.homeTeamName = (TextView) bindings[3];
        this.leagueName = (TextView) bindings[5];
        this.matchScore = (TextView) bindings[7];
        this.matchTime = (TextView) bindings[6];
        this.matchVenue = (TextView) bindings[4];
        this.penaltiesScore = (TextView) bindings[8];
        // Stores this binding on the root view so it can be looked up from there.
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, which ends in executeBindings clearing it.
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
