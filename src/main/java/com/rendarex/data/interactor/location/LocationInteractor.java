/*
 * Contract for streaming the locations of a venue, and for sending a user's position for an event
 * as float latitude and longitude.
 */
package com.rendarex.data.interactor.location;

import com.rendarex.data.client.model.v2.response.Location;
import com.rendarex.data.client.model.v2.response.StandardResponse;

import io.reactivex.Flowable;
import io.reactivex.Single;

public interface LocationInteractor {
    Flowable<Location> getLocations(int venueId);
    Single<StandardResponse> setUserLocation(int eventId, float latitude, float longitude);
}
