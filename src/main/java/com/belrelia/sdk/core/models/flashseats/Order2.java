/*
 * Pairs an Order with the details of one forwarding: the recipient email, the date and the
 * resulting TicketState. getTransferedTicketsForEmail reads the order's transferred tickets and
 * keeps those sent to that email, so setOrder must be called first.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.belrelia.sdk.core.enums.flashseats.TicketState;
import com.belrelia.sdk.core.models.BaseModel;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class Order2 extends BaseModel {
    private Date forwardedDate;
    private String forwardedEmail;
    private TicketState forwardedTicketState;
    private Order order;

    public Order2() {
    }

    public Date getForwardedDate() {
        return forwardedDate;
    }

    public String getForwardedEmail() {
        return forwardedEmail;
    }

    public TicketState getForwardedTicketState() {
        return forwardedTicketState;
    }

    public Order getOrder() {
        return order;
    }

    /**
     * Only tickets whose state is Forwarded or Received are checked. Matching uses String.equals,
     * so it is case-sensitive, and a null forwardedEmail matches nothing.
     */
    public Set<Ticket> getTransferedTicketsForEmail(){
        Set<Ticket> set = new HashSet<>();
        Set<Ticket> tickets = this.order.transferredTickets();
        for (Ticket ticket:tickets) {
            if (ticket.getForwardedEmail() !=null && ticket.getForwardedEmail().equals(forwardedEmail)){
                set.add(ticket);
            }
        }

        return set;
    }

    public void setForwardedDate(Date forwardedDate) {
        this.forwardedDate = forwardedDate;
    }

    public void setForwardedEmail(String forwardedEmail) {
        this.forwardedEmail = forwardedEmail;
    }

    public void setForwardedTicketState(TicketState forwardedTicketState) {
        this.forwardedTicketState = forwardedTicketState;
    }

    public void setOrder(Order order) {
        this.order = order;
    }
}
