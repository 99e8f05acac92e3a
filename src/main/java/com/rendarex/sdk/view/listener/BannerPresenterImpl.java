/*
 * Builds one Rx chain per load. The interactor's banner stream is subscribed on the io scheduler
 * and observed on the main thread. Each emitted banner goes to the listener if it is still
 * reachable, and errors are only logged. onComplete from Callback2 simply calls loadBanner, so
 * both entry points run the same chain.
 */
package com.rendarex.sdk.view.listener;

import android.util.Log;

import com.rendarex.data.interactor.banner.BannerInteractor;
import com.rendarex.data.interactor.banner.BannerInteractorImpl;
import com.rendarex.data.model.Banner;
import com.rendarex.data.model.HubType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

/**
 * Loads the banners of one hub (cached first, then from the network) and hands each one to the
 * listener on the main thread. It can be started directly with loadBanner, or as a Callback2 once
 * the caller is ready to show banners. The listener is held weakly, so a screen that has gone away
 * is not kept alive by a running load, and banners arriving after that are dropped.
 */
public class BannerPresenterImpl implements Callback2 {

    private static final String TAG = "BannerPresenter";

    private final WeakReference<BannerListener> listener;
    private final HubType hubType;
    /**
     * Each presenter creates its own interactor.
     */
    private final BannerInteractor interactor = new BannerInteractorImpl();

    public BannerPresenterImpl(BannerListener listener, HubType hubType) {
        this.listener = new WeakReference<>(listener);
        this.hubType = hubType;
    }

    public void loadBanner() {
        // The subscription is not stored. Only the weak listener reference keeps results from
        // reaching a screen that has gone.
        interactor.getBannerObservable(hubType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Banner>() {
                    @Override
                    public void accept(Banner banner) {
                        // The reference is read again for every banner, so if the listener is
                        // collected between two banners, the later ones are skipped.
                        BannerListener bannerListener = listener.get();
                        if (bannerListener != null) {
                            bannerListener.showBanner(banner);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // Banners are optional: a failed load leaves the banner area as it was.
                        Log.w(TAG, "loadBanner: " + hubType, error);
                    }
                });
    }

    /**
     * Starts loading; see loadBanner.
     */
    @Override
    public void onComplete() {
        // Each call starts another load, so calling it twice requests and shows the banners twice.
        loadBanner();
    }
}
