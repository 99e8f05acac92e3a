/*
 * Sends the device position to LocationRepository and streams locations from it, unwrapping each
 * response's items into a Flowable.
 */
package com.rendarex.data.interactor.location

import com.rendarex.data.client.model.v2.request.DeviceLocationRequest
import com.rendarex.data.client.model.v2.response.Location
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.repository.location.LocationRepository

import io.reactivex.Single
import io.reactivex.Flowable

class LocationInteractorImpl : LocationInteractor {

    var locationRepository: LocationRepository = LocationRepository()

    override fun setUserLocation(locationId: Int, latitude: Float, longitude: Float): Single<StandardResponse> {
        // -1 means the request is sent without a location id
        return if (locationId == -1) {
            // DeviceLocationRequest receives longitude before latitude, the reverse of this
            // method's parameter order.
            locationRepository.setLocations(DeviceLocationRequest(null, longitude, latitude))
        } else {
            locationRepository.setLocations(DeviceLocationRequest(locationId, longitude, latitude))
        }
    }

    /**
     * The single response is flattened into one emission per item; no items means the stream
     * completes empty.
     */
    override fun getLocations(locationId: Int): Flowable<Location> =
        locationRepository.getLocations(locationId).flatMapPublisher { Flowable.fromIterable(it.items) }

}
