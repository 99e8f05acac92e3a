/*
 * Gson target for a grouped-tickets response that turns each ticket group into an Order for the
 * signed-in user. Orders are built fresh on each call and returned sorted by event start time.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OrderResponse {
    @SerializedName(value = "ErrorCode")
    public int errorCode;
    @SerializedName(value = "ErrorMessages")
    public String[] errorMessages;
    @SerializedName(value = "GroupedTickets")
    public List<FlashSeatsGroupedTicket> groupedTickets;
    @SerializedName(value = "StatusCode")
    public int statusCode;
    @SerializedName(value = "StatusDescription")
    public String statusDescription;

    /**
     * With no signed-in user the loop is skipped and an empty list comes back. Order ids are a
     * running count in groupedTickets order, starting at 1, so three groups get ids 1, 2 and 3
     * before sorting; the ids are not stable across responses.
     */
    public List<Order> getOrders() {
        Set<Order> set = new HashSet<>();
        int increment = 0;
        if (UserManager.getInstance().getUser() != null) {

            Long memberId = UserManager.getInstance().getUser().getMemberId();
            for (FlashSeatsGroupedTicket order : groupedTickets) {
                Event event = order.event.buildEventModel();
                increment++;
                Order order1 = new Order();
                order1.setEvent(event);
                order1.setOrderId(increment);
                order1.setMemberId(memberId);
                order1.setTickets(order.getTicketModels());
                set.add(order1);
            }
        }

        List arrayList = new ArrayList(set);
        Collections.sort(arrayList, new orderComparator());

        return arrayList;
    }

    /**
     * Earliest local start time first; a null start time throws NullPointerException.
     */
    public class orderComparator implements Comparator<Order> {
        public int compare(Order left, Order right) {
            Event leftEvent = left.getEvent();
            Event rightEvent = right.getEvent();

            return leftEvent.getLocalStartDateTime().compareTo(rightEvent.getLocalStartDateTime());
        }
    }
}
