/*
 * Makes the camera screen's api calls. loadPostCards fetches the venue's postcards and remembers
 * the first id, and uploadPhoto posts the JPEG together with that id, the user, event and venue
 * from Preferences, and a 0 or 1 live-wall flag. Both requests run on the io scheduler, deliver on
 * the main thread and are registered with addDisposable. View callbacks are made only while a view
 * is attached, so results that arrive after the view is gone are dropped.
 */
package com.alriza.core.fragment.photo;

import android.content.Context;
import android.util.Log;

import com.alriza.core.activity.CliveApplication;
import com.rendarex.common.mvp.BasePresenter;
import com.rendarex.common.mvp.MvpView2;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.model.PostCardAssetResponse;
import com.rendarex.data.helper.Preferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Uploads a photo taken in the app as a postcard of the selected venue and event, in the frame of
 * the first postcard the venue offers, and optionally shares it to the live wall.
 */
public class PhotoPresenter extends BasePresenter<PhotoPresenter.PhotoView> {

    /**
     * This field is package-visible so that the members injector can assign it. It is null until
     * the constructor's inject call.
     */
    AlriZaApiService apiService;

    private final Context context;
    /**
     * The id stays 0 until a postcard list with at least one entry arrives.
     */
    private int postCardId;

    public PhotoPresenter(Context context) {
        this.context = context;
        // Fills apiService; the calls below need it.
        CliveApplication.from(context).getComponent().inject(this);
    }

    /**
     * Picks the first postcard offered for the selected venue and event; with none, uploads are
     * sent with postcard id 0.
     */
    public void loadPostCards() {
        Preferences preferences = new Preferences(context);
        // A failed lookup is only logged, and postCardId keeps the value it had.
        addDisposable(apiService.postCardAsset(preferences.getUserId(), preferences.getSelectedEventId(),
                preferences.getSelectedVenueId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handlePostCards,
                        throwable -> Log.e("PhotoPresenter", "loadPostCards: ", throwable)));
    }

    private void handlePostCards(PostCardAssetResponse response) {
        // Null and empty lists are both ignored, and only the first entry is used; for example,
        // postcards with ids 7 and 9 give 7.
        if (response.getPostCardList() != null && !response.getPostCardList().isEmpty()) {
            postCardId = response.getPostCardList().get(0).getId();
        }
    }

    /**
     * Sends the JPEG bytes; the view shows the upload, then the uploaded image's url or the error.
     */
    public void uploadPhoto(byte[] jpeg, boolean shareToLiveWall) {
        Preferences preferences = new Preferences(context);
        RequestBody image = RequestBody.create(MediaType.parse("image/jpeg"), jpeg);
        // The shareToLiveWall flag is sent as 1 or 0. The user, event and venue are read from
        // Preferences at the moment of the call.
        addDisposable(apiService.postCardSaveImage(preferences.getUserId(), preferences.getSelectedEventId(),
                preferences.getSelectedVenueId(), postCardId, shareToLiveWall ? 1 : 0, image)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> {
                    if (isViewAttached()) {
                        getView().showUploading();
                    }
                })
                .subscribe(response -> {
                    if (isViewAttached()) {
                        getView().photoUploaded(response.getImageUrl());
                    }
                }, throwable -> {
                    Log.e("PhotoPresenter", "uploadPhoto: ", throwable);
                    if (isViewAttached()) {
                        // The throwable's message may be null, and the view then shows its own
                        // fallback text.
                        getView().showError(throwable.getLocalizedMessage());
                    }
                }));
    }

    /**
     * The camera screen's side of the upload.
     */
    public interface PhotoView extends MvpView2 {
        void showUploading();

        void photoUploaded(String imageUrl);

        void showError(String message);
    }
}
