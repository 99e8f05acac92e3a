package com.rendarex.data.repository.news

import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.response.News
import com.rendarex.data.di.RendaRexData

import io.reactivex.Single

import javax.inject.Inject

/**
 * @suppress
 */
internal class NewsItemRepository {

    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    init {
        // Injection runs at construction, so RendaRexData.component must already exist before
        // this repository is created.
        RendaRexData.component.inject(this)
    }


    fun getNewsId(id: Int): Single<News> = rendaRexApiServiceV3.getNewsById(id)
}
