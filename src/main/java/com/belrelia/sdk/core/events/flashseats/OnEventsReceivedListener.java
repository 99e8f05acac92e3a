/*
 * The success method receives the user's orders as a List of Order, and the failure method
 * receives the OrderResponse.
 */
package com.belrelia.sdk.core.events.flashseats;

import com.belrelia.sdk.core.models.flashseats.Order;
import com.belrelia.sdk.core.models.flashseats.OrderResponse;

import java.util.List;

/**
 * Outcome of loading the user's marketplace orders.
 */
public interface OnEventsReceivedListener {
    void onEventsReceived(List<Order> orders);

    void onEventsReceivedFailure(OrderResponse response);
}
