/*
 * Declares the device operations: fetching registration pages and sending a sync report built from
 * a location.
 */
package com.rendarex.data.interactor.device;

import android.location.Location;

import com.rendarex.data.client.model.SyncResponse;
import com.rendarex.data.model.Page;

import io.reactivex.Flowable;

public interface DeviceInteractor {

    Flowable<Page> getRegistrationFlowable();

    Flowable<SyncResponse> sync(Location location);
}
