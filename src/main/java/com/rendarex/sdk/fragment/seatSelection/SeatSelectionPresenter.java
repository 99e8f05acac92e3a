/*
 * Drives seat selection as a walk down a tree of tiers for the selected venue. loadTiers shows the
 * venue and today's date, then loads the root tier and hands it to selectTier. Each chosen tier is
 * pushed on tierStack; a tier with children or a pattern asks the view for another step, any other
 * ends the walk by saving the choice and showing confirmation. selectRegexValue ends a pattern
 * step the same way, saving the typed value under the tier on top of the stack.
 */
package com.rendarex.sdk.fragment.seatSelection;

import android.content.Context;

import com.rendarex.common.mvp.BasePresenter;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.helper.SeatSelectionPreferences;
import com.rendarex.data.interactor.seatSelection.TiersInteractor;
import com.rendarex.data.interactor.seatSelection.TiersInteractorImpl;
import com.rendarex.data.model.Tiers;
import com.rendarex.data.model.Venue;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.navigation.SdkManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Date;
import java.util.Stack;
import java.util.concurrent.TimeUnit;

public class SeatSelectionPresenter extends BasePresenter<SeatSelectionView> {

  /**
   * Filled by injection in the constructor; the constructor reads it right after.
   */
  Preferences preferences;

  SeatSelectionPreferences seatSelectionPreferences;

  Context context;

  private TiersInteractor tiersInteractor;
  private Venue venue;
  /**
   * Tiers chosen so far, deepest on top; saveSeatSelection reads the top.
   */
  private Stack<Tiers> tierStack;

  SeatSelectionPresenter() {
    tierStack = new Stack<>();
    // Injection has to come first: the next two lines read preferences and would throw on a null
    // field otherwise.
    SdkManager.getSdkComponent().seatSelectionSubcomponent().injectSeatSelectionFragment(this);
    venue = preferences.getSelectedVenue();
    tiersInteractor = new TiersInteractorImpl(preferences.getSelectedVenueId());
  }

  private void saveSeatSelection(String seatNumber) {
    // peek throws EmptyStackException when no tier has been chosen; the seat number is null for a
    // tier with no children and no pattern.
    seatSelectionPreferences.setSeatSelection(venue.getId(), tierStack.peek().getId(), tierStack.peek().getName(), seatNumber);
  }

  public void loadTiers() {
    if (venue != null) {
      if (isViewAttached()) {
        getView().presentVenue(venue);
      }

      if (isViewAttached()) {
        getView().presentEventDate(new Date());
      }
      // Results are held back by 500 ms, loaded on an IO thread and delivered on the main thread.
      addDisposable(tiersInteractor.getTiersObservable()
          .delay(500, TimeUnit.MILLISECONDS)
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeWith(new io.reactivex.subscribers.DisposableSubscriber() {

            public void onTiersLoaded(Tiers value) {
              // Each loaded root restarts the walk, so earlier choices are dropped from the stack.
              tierStack.clear();
              if (isViewAttached()) {
                getView().presentLoading(false);
                getView().resetTiersSelection();
                selectTier(value);
              }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
              if (isViewAttached()) {
                getView().presentLoading(false);
                getView().presentError(e.getLocalizedMessage());
              }
            }

            @Override
            public void onNext(Object o) {
              onTiersLoaded((Tiers) o);
            }
          })
      );
    } else {
      if (isViewAttached()) {
        getView().presentTerminateNoVenue();
      }
    }
  }

  public void selectTier(Tiers tiers) {
    // The tier is pushed before the view check, so the stack grows even when no view is attached.
    tierStack.add(tiers);
    if (isViewAttached() && tiers != null) {
      getView().presentCurrentTierSelection(context.getString(AppResources.StringRes.seat_selection_tier_confirm, tiers.getName()));

      // Example: a root with children opens a list step; a child with a pattern opens a text step;
      // a child with neither is saved with a null seat number and confirmed.
      if (tiers.hasChild() || tiers.hasRegex()) {
        getView().presentTiers(context.getString(AppResources.StringRes.seat_selection_tier_title, tiers.getName()), tiers);
      } else {
        saveSeatSelection(null);
        getView().presentConfirmation();
      }
    }
  }

  public void selectRegexValue(String value) {
    // Saved under the tier on top of the stack, the last one selected.
    saveSeatSelection(value);
    if (isViewAttached()) {
      getView().presentCurrentTierSelection(context.getString(AppResources.StringRes.seat_selection_regex_confirm, value));

      getView().presentConfirmation();
    }
  }
}
