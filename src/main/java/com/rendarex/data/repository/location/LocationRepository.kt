/*
 * Reads a venue's locations and sends a device location request through the injected V3 service,
 * returning its Singles unchanged; the fields are injected at construction, so
 * RendaRexData.component must be ready first.
 */
package com.rendarex.data.repository.location

import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.request.DeviceLocationRequest
import com.rendarex.data.client.model.v2.response.LocationResponse
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences
import io.reactivex.Single
import javax.inject.Inject

class LocationRepository {

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    init {
        RendaRexData.component.inject(this)
    }

    fun getLocations(venueId: Int): Single<LocationResponse> {
        return rendaRexApiServiceV3.getLocations(venueId)
    }

    /**
     * The request is passed on unchanged and nothing is stored here, so each call goes straight to
     * the service.
     */
    fun setLocations(request: DeviceLocationRequest): Single<StandardResponse> {
        return rendaRexApiServiceV3.setLocation(request)
    }
}
