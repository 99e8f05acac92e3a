package com.rendarex.data.interactor.tickets;

import com.rendarex.data.client.model.v2.response.StandardResponse;
import com.rendarex.data.client.model.v2.response.Ticket;
import com.rendarex.data.client.model.v2.response.TicketResponse;

import io.reactivex.Single;

/**
 * Contract for ticket sign-in, sign-out and lookup. Every call returns a Single of its response type.
 */
public interface TicketInteractor {

    Single<StandardResponse> login(String username, String password);

    Single<StandardResponse> logout();

    Single<Ticket> getTicketById(int id);

    Single<TicketResponse> getTickets();

}
