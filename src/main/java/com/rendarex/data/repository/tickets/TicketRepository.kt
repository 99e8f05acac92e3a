/*
 * Reads tickets by asking the service in cache-only mode first and falling back to a forced
 * network call when that fails, and passes login and logout straight to the service. The four
 * private helpers differ only in which call and which CacheMode they pass, and each public getter
 * chains a cache helper to a network helper with onErrorResumeNext.
 */
package com.rendarex.data.repository.tickets

import com.rendarex.data.client.CacheMode
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.body.TicketLoginBody
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.client.model.v2.response.Ticket
import com.rendarex.data.client.model.v2.response.TicketResponse
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences

import io.reactivex.Single

import javax.inject.Inject

/**
 * @suppress
 */
internal class TicketRepository {

    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    @Inject
    lateinit var preferences: Preferences

    init {
        RendaRexData.component.inject(this)
    }

    private fun fetchTicketsFromNetwork(): Single<TicketResponse> {
        return rendaRexApiServiceV3.getTickets(cacheMode = CacheMode.FORCE_NETWORK)
    }

    private fun fetchTicketByIdFromNetwork(id: Int): Single<Ticket> {
        return rendaRexApiServiceV3.getTicketById(cacheMode = CacheMode.FORCE_NETWORK, id = id)
    }

    private fun fetchTicketsFromCache(): Single<TicketResponse> {
        return rendaRexApiServiceV3.getTickets(cacheMode = CacheMode.CACHE_ONLY)
    }

    private fun fetchTicketByIdFromCache(id: Int): Single<Ticket> {
        return rendaRexApiServiceV3.getTicketById(cacheMode = CacheMode.CACHE_ONLY, id = id)
    }

    /**
     * Both the cache-only and the network Single are built here, and the network one is built
     * before onErrorResumeNext is called. Building a Single does not subscribe to it.
     */
    fun getTicketById(id: Int): Single<Ticket> {
        // If the cache-only Single signals an error, onErrorResumeNext subscribes to the network
        // Single instead; a cache success completes without subscribing to it.
        return fetchTicketByIdFromCache(id)
                .onErrorResumeNext(fetchTicketByIdFromNetwork(id))
    }

    fun getTickets(): Single<TicketResponse> {
        // Same cache-then-network order as getTicketById; an error from the network Single is
        // passed on to the subscriber.
        return fetchTicketsFromCache()
                .onErrorResumeNext(fetchTicketsFromNetwork())
    }

    fun login(username: String, password: String): Single<StandardResponse> {
        // The credentials go to the service unchanged inside TicketLoginBody; this class does not
        // keep them.
        return rendaRexApiServiceV3.login(TicketLoginBody(
                username = username,
                password = password))
    }

    fun logout(): Single<StandardResponse> {
        return rendaRexApiServiceV3.logout()
    }

}
