/*
 * Maps the server's ticket transfer list to the SDK's Order model. Gson fills transfers from the
 * "Transfers" key. getOrders then builds a fresh list on each call, with one Order per group, so
 * changes made to the returned orders are not kept here.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's ticket transfers in one direction (sent or received), grouped by event; each ticket
 * carries the transfer's recipient and message.
 */
public class TransfersResponse extends BaseResonseModel {

    /**
     * Null when the reply has no "Transfers" key; getOrders then returns an empty list.
     */
    @SerializedName(value = "Transfers")
    public List<FlashSeatsGroupedTicket> transfers;

    /**
     * One order per transfer group, keyed by event id as listed orders are. A user must be logged
     * in, or getUser() may fail here.
     */
    public List<Order> getOrders() {
        List<Order> orders = new ArrayList<>();
        if (this.transfers != null) {
            // Read once before the loop, so every order gets the member id of the user signed in
            // at call time.
            Long memberId = UserManager.getInstance().getUser().getMemberId();
            for (FlashSeatsGroupedTicket transfer : this.transfers) {
                Event event = transfer.event.buildEventModel();
                Order order = new Order();
                order.setEvent(event);
                // The event id serves as the order id, so two groups for one event give two orders
                // with equal ids.
                order.setOrderId(event.getEventId());
                order.setMemberId(memberId);
                order.setTickets(transfer.getTicketModels());
                orders.add(order);
            }
        }
        return orders;
    }
}
