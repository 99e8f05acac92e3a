/*
 * Records a venue choice and reports it to the AlriZa service. updateSelectedVenues stores the id
 * in preferences first. It then starts the register or unregister call on the IO scheduler and
 * observes it on the Android main thread, without the caller waiting for the result.
 */
package com.rendarex.data.interactor.venueRegistration;

import android.util.Log;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.model.SyncResponse;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import javax.inject.Inject;

public class VenueRegistrationInteractor  {

    @Inject
    AlriZaApiService alriZaApiService;

    @Inject
    Preferences preferences;

    public VenueRegistrationInteractor() {
        RendaRexData.getComponent().inject(this);
    }

    public void updateSelectedVenues(boolean register, int venueId) {
        // Ids of zero or below do nothing: no preference write and no network call.
        if(venueId>0) {
            preferences.updateSelectedVenueId(venueId);
            alriZaApiService
                    .venueRegister(venueId, register)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSubscriber<SyncResponse>() {
                        @Override
                        public void onNext(SyncResponse syncResponse) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e("updateSelectedVenues", "onError: ", e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }
}
