package com.rendarex.data.repository.button

import com.rendarex.data.client.RendaRexApiService
import com.rendarex.data.client.model.v2.response.Button
import com.rendarex.data.di.RendaRexData
import io.reactivex.Single
import javax.inject.Inject

/**
 * Its fields are filled by injection when the object is built, so RendaRexData.component must be
 * ready before construction.
 */
class ButtonRepository {

    @Inject
    lateinit var rendaRexApiService: RendaRexApiService

    init {
        // Without this call, reading the lateinit service throws
        // UninitializedPropertyAccessException.
        RendaRexData.component.inject(this)
    }

    fun getButtonById(id: Int): Single<Button> {
        return rendaRexApiService.getButton(id)
    }
}
