package com.rendarex.data.repository.countdown

import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.response.CountdownClock
import com.rendarex.data.di.RendaRexData
import io.reactivex.Single
import javax.inject.Inject

/**
 * Uses the V3 service, and injection at construction needs RendaRexData.component to be ready
 * first.
 */
class CountdownRepository {

    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    init {
        // Without this call, getClockById would fail on the uninitialized lateinit field.
        RendaRexData.component.inject(this)
    }

    fun getClockById(id: Int): Single<CountdownClock> {
        return rendaRexApiServiceV3.getCountdownClockById(id)
    }
}
