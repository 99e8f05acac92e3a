/*
 * Contract for a stream of location groups that emits one group at a time.
 */
package com.rendarex.data.interactor.locationGroup;

import com.rendarex.data.model.LocationGroup;

import io.reactivex.Flowable;

public interface LocationGroupInteractor {
    Flowable<LocationGroup> getLocationGroupObservable();

}
