/*
 * Passes countdown clock lookups by id straight to a CountdownRepository, which each instance
 * creates for itself in a public, replaceable field.
 */
package com.rendarex.data.interactor.countdown

import com.rendarex.data.client.model.v2.response.CountdownClock
import com.rendarex.data.repository.countdown.CountdownRepository

import io.reactivex.Single

class CountdownInteractorImpl : CountdownInteractor {
    override fun getClockById(id: Int): Single<CountdownClock> = countdownRepository.getClockById(id)

    var countdownRepository: CountdownRepository = CountdownRepository()
}
