/*
 * Sends the locally tracked event values to the server in one sync call and then stops the hosting
 * service. The constructor builds the event interactor and has the component fill
 * alriZaApiService, which onStart needs. onStart reads the values and the app version, then
 * subscribes to the sync request. A response clears the stored events, and an error schedules a
 * retry alarm. Every outcome ends in closeService, which calls the callback's stop.
 */
package com.rendarex.common.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.rendarex.common.di.CommonComponentHolder;
import com.rendarex.common.service.manager.ServiceCallback;
import com.rendarex.common.service.manager.ServicePresenter;
import com.rendarex.common.service.manager.ServiceScheduler;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.model.SyncResponse;
import com.rendarex.data.interactor.trackedEvent.TrackedEventInteractor;
import com.rendarex.data.interactor.trackedEvent.TrackedEventInteractorImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

public class DataServicePresenter implements ServicePresenter {
    private static final String TAG = "DataServicePresenter";
    private static final String PLATFORM_NAME = "Android";
    private final Context context;
    private final ServiceCallback callback;
    private final TrackedEventInteractor trackedEventInteractor;

    /**
     * Package-private so DataServicePresenterMembersInjector in the same package can assign it. It
     * is set during the constructor, so onStart can rely on it.
     */
    AlriZaApiService alriZaApiService;

    public DataServicePresenter(final Context context,
                                final ServiceCallback callback) {
        this.context = context;
        this.callback = callback;
        trackedEventInteractor = new TrackedEventInteractorImpl(context);
        CommonComponentHolder.getInstance().inject(this);
    }

    @Override
    public void onStart() {
        final String values = trackedEventInteractor.getValuesAsString();
        // Stays null when the package lookup fails, and the sync is still sent with a null
        // version.
        String versionName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The request runs on the io scheduler and the subscriber's callbacks run on the main
        // thread. doFinally runs after completion, error or cancellation, so the service is
        // stopped on every path.
        alriZaApiService.syncData(
                System.currentTimeMillis(),
                versionName,
                PLATFORM_NAME,
                values)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        closeService();
                    }
                })
                .subscribe(new io.reactivex.subscribers.DisposableSubscriber<SyncResponse>() {
                    @Override
                    public void onNext(SyncResponse syncResponse) {
                        // Events are cleared only once a response arrives, so values from a failed
                        // sync stay stored and are sent again by the retry.
                        trackedEventInteractor
                                .clear();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getLocalizedMessage()));
                        // Retry path: this bumps the presenter's stored retry count, so each
                        // consecutive failure moves the backoff one step further, toward the
                        // one-hour maximum set in ServiceScheduler.
                        ServiceScheduler.scheduleAlarm(context, DataServicePresenter.class, true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * A null callback is tolerated, and in that case nothing stops the service.
     */
    void closeService() {
        if (callback != null) {
            callback.stop();
        }
    }
}
