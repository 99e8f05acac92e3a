/*
 * Presenter for the ticket selection sheet. Its constructor gets its dependencies from the SDK's
 * event detail subcomponent and reads the selected venue and its id, and its one action hides the
 * view's progress bar.
 */
package com.rendarex.sdk.fragment.eventDetail;

import android.content.Context;

import com.rendarex.common.mvp.BasePresenter;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.helper.SeatSelectionPreferences;
import com.rendarex.data.interactor.seatSelection.TiersInteractor;
import com.rendarex.data.interactor.seatSelection.TiersInteractorImpl;
import com.rendarex.data.model.Tiers;
import com.rendarex.data.model.Venue;
import com.rendarex.sdk.navigation.SdkManager;

import java.util.Stack;

public class TicketSelectionPresenter extends BasePresenter<TicketSelectionView> {

    Preferences preferences;

    SeatSelectionPreferences seatSelectionPreferences;

    Context context;

    private Stack<Tiers> tiersStack = new Stack<>();

    private TiersInteractor tiersInteractor;
    private Venue venue;

    TicketSelectionPresenter() {
        // Injection must fill preferences here, because the next two lines read it and would throw
        // a NullPointerException if it were still null.
        SdkManager.getSdkComponent().eventDetailSubcomponent().injectEventDetail(this);

        venue = preferences.getSelectedVenue();

        tiersInteractor = new TiersInteractorImpl(preferences.getSelectedVenueId());
    }


    public void hideLoading() {
        // Without an attached view the call is a no-op, so attachView has to come first.
        if (isViewAttached()) {
            getView().setProgressVisible(false);
        }
    }
}
