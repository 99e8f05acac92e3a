/*
 * Gson target for a list of offer listings, which it turns into either TicketListing models or
 * Order models. getOrders builds one Order per listing, with the event id as the order id and the
 * current user's member id, and returns the orders sorted by event start time.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OfferListings extends BaseResonseModel {

    @SerializedName(value = "OfferListings")
    public List<OfferList> offerListings;

    /**
     * The HashSet drops listings that TicketListing treats as equal, and the returned list comes
     * out in no fixed order.
     */
    public List<TicketListing> getListings() {
        Set<TicketListing> ticketListingSet = new HashSet<>();
        for (OfferList offerList : offerListings) {
            ticketListingSet.add(offerList.getTicketListing());
        }
        return new ArrayList<>(ticketListingSet);
    }

    public List<Order> getOrders() {
        Set<Order> orders = new HashSet<>();
        Map<Long, Integer> eventOrderMap = new HashMap<>();

        for (OfferList offerListing : offerListings) {
            Event event = offerListing.event.buildEventModel();
            Order order = new Order();
            order.setEvent(event);
            order.setOrderId(event.getEventId());
            // getUser is called without a null check, so this needs a signed-in user.
            order.setMemberId(UserManager.getInstance().getUser().getMemberId());
            order.setTickets(offerListing.getTicketModels());
            orders.add(order);
        }

        List<Order> list = new ArrayList<Order>(orders);
        // Sorting gives a chronological order after the HashSet has discarded the input order.
        Collections.sort(list, new orderComparator());
        return list;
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
