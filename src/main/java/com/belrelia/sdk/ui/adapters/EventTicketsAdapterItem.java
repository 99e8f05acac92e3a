/*
 * Holds a TicketState paired with a list of tickets; getTicketList returns that list typed as
 * Object, so callers have to cast it back.
 */
package com.belrelia.sdk.ui.adapters;

import com.belrelia.sdk.core.enums.flashseats.TicketState;
import com.belrelia.sdk.core.models.flashseats.Ticket;

import java.util.List;

public class EventTicketsAdapterItem {
  private List<Ticket> ticketlist;
  private TicketState state;

  public EventTicketsAdapterItem(TicketState state, List<Ticket> ticketlist) {
    this.ticketlist = ticketlist;
    this.state = state;
  }
  public TicketState getState() {
    return state;
  }
  public Object getTicketList() {
    return ticketlist;
  }
}
