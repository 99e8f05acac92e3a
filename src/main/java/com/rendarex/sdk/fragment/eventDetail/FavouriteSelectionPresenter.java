/*
 * Presenter for the favourite selection sheet. Its constructor gets its dependencies from the
 * SDK's event detail subcomponent and reads the selected venue, and its one action hides the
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

public class FavouriteSelectionPresenter extends BasePresenter<FavouriteSelectionView> {

  Preferences preferences;

  SeatSelectionPreferences seatSelectionPreferences;

  Context context;

  private Stack<Tiers> tiersStack = new Stack<>();

  private TiersInteractor tiersInteractor;
  private Venue venue;

  FavouriteSelectionPresenter() {
    // The injection must set preferences before the next line reads it; otherwise this constructor
    // throws a NullPointerException.
    SdkManager.getSdkComponent().eventDetailSubcomponent().injectEventDetailBase(this);

    venue = preferences.getSelectedVenue();

    tiersInteractor = new TiersInteractorImpl(preferences.getSelectedVenueId());
  }


  public void hideLoading() {
    // Before attachView this call does nothing, so the caller attaches the view first.
    if (isViewAttached()) {
      getView().setProgressVisible(false);
    }
  }
}
