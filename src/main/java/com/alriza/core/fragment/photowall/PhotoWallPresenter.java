/*
 * Loads a wall's live photos from the API and drives the attached PhotoWallView through loading,
 * unlock-hint, empty, content and error states. The request runs on the IO scheduler and every
 * callback runs on the main thread, and view calls are skipped when no view is attached. A
 * successful response also stores the unlock code in preferences.
 */
package com.alriza.core.fragment.photowall;

import android.content.Context;
import android.util.Log;

import com.alriza.core.activity.Application;
import com.rendarex.common.mvp.BasePresenter;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.LivePhoto;
import com.rendarex.data.util.Strings;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import uk.co.o2.android.academy.R;

public class PhotoWallPresenter extends BasePresenter<PhotoWallView> {

  /**
   * Both fields are set by PhotoWallPresenterMembersInjector through the inject call in the
   * constructor.
   */
  AlriZaApiService apiService;
  Preferences preferences;
  private final Context context;

  PhotoWallPresenter(Context context) {
    this.context = context;
    Application.from(context).getComponent().inject(this);
  }

  void loadPhotos(boolean hideNonUsers, String unlockCode) {
    // User, event and venue IDs are read from preferences at call time; hideNonUsers is sent as 1
    // or 0.
    apiService.livephoto(preferences.getUserId(), preferences.getSelectedEventId(), preferences.getSelectedVenueId(),
        hideNonUsers ? 1 : 0, unlockCode)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(subscription -> {
          // Shows the loading state when the request is subscribed, before any response arrives.
          if (isViewAttached()) {
            getView().showLoadingView();
          }
        })
        .subscribe(response -> {
          if (isViewAttached()) {
            if (Strings.isNullOrEmpty(response.getLoyaltyGroupName())) {
              getView().hideUnlockCodeHint();
            } else {
              getView().showUnlockCodeHint(context.getString(R.string.unlocked_name, response.getLoyaltyGroupName()));
            }
            List<LivePhoto> livePhotoList = response.getLivePhotoList();
            if (livePhotoList.isEmpty()) {
              getView().showEmptyView(R.drawable.empty_livewall, true, context.getString(R.string.empty_livewall_title),
                  context.getString(R.string.empty_livewall));
            } else {
              getView().updateList(livePhotoList);
              getView().showContentView();
            }
          }
          // Saved outside the attach check, so the code is stored after every successful response
          // even if the view has gone; a failed request never stores it.
          preferences.saveLiveWallUnlockCode(unlockCode);
        }, throwable -> {
          Log.e("PhotoWallPresenter", "accept: ", throwable);
          if (isViewAttached()) {
            // On failure the spinner is cleared and the unlock field shakes; no other error
            // feedback is shown.
            getView().showContentView();
            getView().shakeUnlockCode();
          }
        });
  }
}
