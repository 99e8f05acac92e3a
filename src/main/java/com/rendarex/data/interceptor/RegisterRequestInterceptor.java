/*
 * Passes every request through unchanged. While the device is not yet marked as registered, a
 * request also starts device registration on an io scheduler, unless one is already running. Each
 * Page emitted by the registration is saved to the local database. Completion records the device
 * as registered, and an error clears the running flag so that a later request tries again.
 */
package com.rendarex.data.interceptor;

import android.content.Context;
import android.util.Log;

import com.rendarex.data.database.DatabaseHelper;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.device.DeviceInteractorImpl;
import com.rendarex.data.model.Page;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RegisterRequestInterceptor implements Interceptor {

    private Context context;

    /**
     * Belongs to this interceptor instance and is cleared only by onError. After success, the
     * stored preference is what stops further attempts.
     */
    private boolean registrationInProgress = false;


    public RegisterRequestInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Preferences preferences = new Preferences(context);
        Request request = chain.request();

        // Starts the device registration in the background once; a failure allows a new attempt
        if (!preferences.getIsDeviceRegistered() && !registrationInProgress) {
            // Set before subscribing so that requests arriving while registration runs do not
            // start a second one.
            registrationInProgress = true;

            new DeviceInteractorImpl().getRegistrationFlowable()
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<Page>() {

                        @Override
                        public void onComplete() {
                            // Once stored, this keeps later requests from entering the
                            // registration branch at all.
                            preferences.saveIsDeviceRegistered(true);
                        }

                        @Override
                        public void onError(Throwable t) {
                            Log.e("ContentValues", String.valueOf(t.getLocalizedMessage()));
                            // Clearing the flag lets the next request start a fresh attempt.
                            registrationInProgress = false;
                        }

                        @Override
                        public void onNext(Page page) {
                            try {
                                // Opens a helper for each page and closes it after the save. A
                                // failed save is printed and skipped, and the remaining pages are
                                // still handled.
                                DatabaseHelper helper = new DatabaseHelper(context);
                                helper.getPageDao().createOrUpdate(page);
                                helper.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }

        // Goes ahead at once without waiting for the registration to finish.
        return chain.proceed(request);
    }
}
