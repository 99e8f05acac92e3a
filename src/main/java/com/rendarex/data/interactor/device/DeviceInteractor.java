package com.rendarex.data.interactor.device;

import android.location.Location;

import com.rendarex.data.client.model.SyncResponse;
import com.rendarex.data.model.Page;

import io.reactivex.g;

/**
 * Device-level calls to the API: registration and periodic sync.
 */
public interface DeviceInteractor {

    g<Page> getRegistrationFlowable();

    g<SyncResponse> sync(Location location);
}
