/*
 * Fetches one collection point by id through the injected API service, which is set during
 * construction, so RendaRexData.component must be ready before this is built.
 */
package com.rendarex.data.repository.collectionPoint

import com.rendarex.data.client.RendaRexApiService
import com.rendarex.data.client.model.v2.response.CollectionPoint
import com.rendarex.data.di.RendaRexData
import io.reactivex.Single
import javax.inject.Inject

class CollectionPointRepository {

    @Inject
    lateinit var rendaRexApiService: RendaRexApiService

    init {
        RendaRexData.component.inject(this)
    }

    fun getCollectionPointById(id: Int): Single<CollectionPoint> {
        return rendaRexApiService.getCollectionPoint(id)
    }

}
