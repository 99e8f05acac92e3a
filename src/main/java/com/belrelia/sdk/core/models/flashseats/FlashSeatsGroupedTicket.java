/*
 * A Gson target that pairs an event with its tickets.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's tickets for one event, as the marketplace service groups them.
 */
public class FlashSeatsGroupedTicket {

    @SerializedName(value = "Event")
    public FlashSeatsEvent event;

    @SerializedName(value = "Tickets")
    public List<FlashSeatsTicket> tickets;

    /**
     * The app's Tickets, in the order the service sent them; none when the list is absent.
     */
    public List<Ticket> getTicketModels() {
        // Only the tickets are converted; the event stays in its service form and is not attached
        // to the Tickets.
        List<Ticket> models = new ArrayList<>();
        if (this.tickets != null) {
            for (FlashSeatsTicket ticket : this.tickets) {
                models.add(ticket.buildTicketModel());
            }
        }
        return models;
    }
}
