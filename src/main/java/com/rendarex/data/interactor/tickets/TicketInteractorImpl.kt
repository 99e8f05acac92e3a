/*
 * Hands login, logout and ticket lookups unchanged to a TicketRepository that each instance
 * creates in its constructor, returning the repository's Singles as they are.
 */
package com.rendarex.data.interactor.tickets

import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.client.model.v2.response.Ticket
import com.rendarex.data.client.model.v2.response.TicketResponse
import com.rendarex.data.repository.tickets.TicketRepository

import io.reactivex.Single

class TicketInteractorImpl : TicketInteractor {

    /**
     * Internal and mutable, so code in the same module can swap in another repository.
     */
    internal var ticketRepository: TicketRepository

    init {
        ticketRepository = TicketRepository()
    }

    override fun login(
        username: String,
        password: String
    ): Single<StandardResponse> {
        // Credentials go straight through, with no checks here.
        return ticketRepository.login(
            username,
            password
        )
    }

    override fun logout(): Single<StandardResponse> {
        return ticketRepository.logout()
    }

    override fun getTickets(): Single<TicketResponse> {
        return ticketRepository.getTickets()
    }

    override fun getTicketById(id: Int): Single<Ticket> {
        return ticketRepository.getTicketById(id)
    }

}
