package com.rendarex.data.interactor.tickets;

import com.rendarex.data.client.model.v2.response.StandardResponse;
import com.rendarex.data.client.model.v2.response.Ticket;
import com.rendarex.data.client.model.v2.response.TicketResponse;

import io.reactivex.w;

/**
 * Contract for ticket sign-in, sign-out and lookup. Every call returns a w of its response type.
 */
public interface TicketInteractor {

    w<StandardResponse> login(String username, String password);

    w<StandardResponse> logout();

    w<Ticket> getTicketById(int id);

    w<TicketResponse> getTickets();

}
