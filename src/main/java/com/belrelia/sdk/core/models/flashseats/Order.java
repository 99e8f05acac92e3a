/*
 * Groups an event's tickets under one order for one member and filters them by TicketState. Each
 * filter method walks the ticket list and returns a new collection: sets for the named groups and
 * a list for getTickets(state). Callers can change the result without touching the order. The
 * Cursor constructor restores only order_id and member_id, so the event and tickets must be set
 * before any filter or toContentValues runs.
 */
package com.belrelia.sdk.core.models.flashseats;

import android.content.ContentValues;
import android.database.Cursor;

import com.belrelia.sdk.core.enums.flashseats.TicketState;
import com.belrelia.sdk.core.managers.ResourceManager;
import com.belrelia.sdk.core.models.BaseModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Order extends BaseModel {

    private Event event;
    private Long memberId;
    private long orderId;
    private List<Ticket> tickets;

    public Order() {
    }

    public Order(Cursor cursor) {
        this.orderId = cursor.getLong(cursor.getColumnIndex("order_id"));
        // memberId is boxed, but getLong returns a primitive, so after a cursor load it is never
        // null.
        this.memberId = cursor.getLong(cursor.getColumnIndex("member_id"));
    }

    /**
     * Keeps tickets that are Available or Listed; a ticket in any other state, or with no state,
     * is left out.
     */
    public Set<Ticket> availableAndListedTickets() {
        Set<Ticket> result = new HashSet<Ticket>();
        for (Ticket ticket : this.getTickets()) {
            if (ticket.getState() == TicketState.Available || ticket.getState() == TicketState.Listed) {
                result.add(ticket);
            }
        }

        return result;
    }

    public Set<Ticket> availableTickets() {
        Set<Ticket> result = new HashSet<Ticket>();
        for (Ticket ticket : this.getTickets()) {
            if (ticket.getState() == TicketState.Available) {
                result.add(ticket);
            }
        }

        return result;
    }

    public Event getEvent() {
        return event;
    }


    public Long getMemberId() {
        return memberId;
    }

    public long getOrderId() {
        return orderId;
    }


    public List<Ticket> getTickets() {
        return tickets;
    }

    /**
     * Keeps list order, unlike the set-returning filters; passing null returns the tickets that
     * have no state.
     */
    public List<Ticket> getTickets(TicketState state) {
        List<Ticket> tickets = new ArrayList<>();
        for (Ticket ticket : this.tickets) {
            if (ticket.getState() == state) {
                tickets.add(ticket);
            }
        }
        return tickets;
    }

    public Set<Ticket> listedTickets() {
        Set<Ticket> result = new HashSet<Ticket>();
        for (Ticket ticket : this.getTickets()) {
            if (ticket.getState() == TicketState.Listed) {
                result.add(ticket);
            }
        }

        return result;
    }


    /**
     * Narrows listed tickets to one listing; for example, listingId 55 keeps only Listed tickets
     * that OfferList stamped with 55.
     */
    public Set<Ticket> listedTickets(long listingId) {
        Set<Ticket> result = new HashSet<>();
        for (Ticket ticket : this.getTickets()) {
            if (ticket.getState() == TicketState.Listed && ticket.getListingId() == listingId) {
                result.add(ticket);
            }
        }

        return result;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets;
    }

    /**
     * A ticket counts as transferred when its state is Forwarded or Received.
     */
    public Set<Ticket> transferredTickets() {
        Set<Ticket> result = new HashSet<Ticket>();
        for (Ticket ticket : this.getTickets()) {
            Boolean b = ticket.getState() == TicketState.Forwarded || ticket.getState() == TicketState.Received;
            if (b) {
                result.add(ticket);
            }
        }

        return result;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();

        values.put("order_id", this.orderId);
        values.put("member_id", this.memberId);
        // Ticket ids are stored as one JSON array string through the shared Gson instance; for
        // example, tickets 101 and 102 give "[101,102]".
        List<Long> ticketIds = new ArrayList<>();
        for (Ticket t : tickets) {
            ticketIds.add(t.getTicketId());
        }

        values.put("ticket_ids", ResourceManager.getInstance().getGsonInstance().toJson(ticketIds));
        values.put("event_id", this.event.getEventId());

        return values;
    }
}
