/*
 * Runs the device, redemption and event-favorite syncs in sequence, passing along the device's
 * last known location when a location permission is held. onStart builds a GoogleApiClient and
 * connects. The sync starts only from onConnected, so lastLocation is read before the device sync
 * is requested. A failed connection stops the service without syncing. Once the chain completes or
 * errors, finishSync disconnects the client and stops the service, and an error also schedules a
 * retry alarm.
 */
package com.rendarex.common.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.rendarex.common.service.manager.ServiceCallback;
import com.rendarex.common.service.manager.ServicePresenter;
import com.rendarex.common.service.manager.ServiceScheduler;
import com.rendarex.data.interactor.device.DeviceInteractor;
import com.rendarex.data.interactor.device.DeviceInteractorImpl;
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractor;
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractorImpl;
import com.rendarex.data.interactor.redemption.RedemptionInteractor;
import com.rendarex.data.interactor.redemption.RedemptionInteractorImpl;

import io.reactivex.schedulers.Schedulers;

public class SyncServicePresenter implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ServicePresenter {

    private final DeviceInteractor deviceInteractor;
    private final Context context;
    private final ServiceCallback serviceCallback;

    /**
     * Set in onStart; finishSync checks it for null before disconnecting.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Null when neither permission is granted or no location is available, and the device sync
     * then receives null.
     */
    private Location lastLocation;
    private RedemptionInteractor redemptionInteractor;
    private EventFavoriteInteractor eventFavoriteInteractor;

    public SyncServicePresenter(final Context context,
                                final ServiceCallback serviceCallback) {
        this.context = context;
        this.serviceCallback = serviceCallback;
        deviceInteractor = new DeviceInteractorImpl();
        redemptionInteractor = new RedemptionInteractorImpl();
        eventFavoriteInteractor = new EventFavoriteInteractorImpl();
    }

    @Override
    public void onStart() {
        googleApiClient = getGoogleApiClient();
        googleApiClient.connect();
    }


    @Override
    public void onConnected(Bundle bundle) {
        // Either the fine or the coarse permission is enough to query the fused location.
        if (ActivityCompat
                .checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION")
                                   == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat
                        .checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION")
                                   == PackageManager.PERMISSION_GRANTED) {
            lastLocation = LocationServices
                    .FusedLocationApi
                    .getLastLocation(googleApiClient);
        }
        // Called whether or not a location was obtained.
        startSync();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Stops the service without scheduling a retry, unlike a failed sync, and without
        // disconnecting the client.
        serviceCallback.stop();
    }

    /**
     * Builds a new client on each call and registers this object for both the connection and the
     * failure callbacks.
     */
    private synchronized GoogleApiClient getGoogleApiClient() {
        return new GoogleApiClient.Builder(context)
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                .addApi(LocationServices.API)
                .build();
    }

    private void startSync() {
        // The three interactor methods are called right away while the argument list is built.
        // concat then subscribes to their publishers one at a time and moves to the next only
        // after the previous completes. The first error ends the chain without subscribing to the
        // rest.
        io.reactivex.Flowable.concat(io.reactivex.Flowable.just(
                deviceInteractor.sync(lastLocation),
                redemptionInteractor.redeemSavedOrderItems(),
                eventFavoriteInteractor.syncAllEvents()
        ))
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        o -> {
                            // Do nothing
                        }, throwable -> {
                            // Schedules a retry alarm for this presenter, which also increments
                            // its stored retry count.
                            ServiceScheduler.scheduleAlarm(context, SyncServicePresenter.class, true);
                            finishSync();
                        }, () -> {
                            finishSync();
                        });
    }


    private void finishSync() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        serviceCallback.stop();
    }
}
