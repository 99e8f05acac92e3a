/*
 * Keeps marketplace data in content-provider tables and rebuilds the links on read. Orders and
 * offers store their event by id, and an order also stores its ticket ids as a JSON array of
 * numbers. readOrder and readOffer follow these links with one extra query per event and per
 * ticket. Listings and tickets are read only from explicit id lists, and the results keep the
 * order of those ids. Writes put the event first, then the tickets, then the row that points at
 * them.
 */
package com.belrelia.sdk.core.managers.flashseats;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.database.FlashSeatsEventDB;
import com.belrelia.sdk.core.database.FlashSeatsListingDB;
import com.belrelia.sdk.core.database.FlashSeatsOfferDB;
import com.belrelia.sdk.core.database.FlashSeatsOrderDB;
import com.belrelia.sdk.core.database.FlashSeatsTicketDB;
import com.belrelia.sdk.core.database.provider.AXSContentProvider;
import com.belrelia.sdk.core.managers.ResourceManager;
import com.belrelia.sdk.core.models.flashseats.Event;
import com.belrelia.sdk.core.models.flashseats.Offer;
import com.belrelia.sdk.core.models.flashseats.Order;
import com.belrelia.sdk.core.models.flashseats.Ticket;
import com.belrelia.sdk.core.models.flashseats.TicketListing;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Local store of the marketplace data: the user's orders with their tickets and events, the
 * user's listings, and the offers on sale. Kept in the SDK's content provider so the screens can
 * show it offline. Orders and offers read back carry their event, and orders their tickets.
 */
public class CacheManager {

    /**
     * Gson target type for the ticket id arrays in order rows; ids here are numbers, unlike the
     * string ids of the order-history cache.
     */
    private static final Type ID_LIST_TYPE = new TypeToken<List<Long>>() {
    }.getType();

    /**
     * Eager singleton without instance fields; all state lives in the provider tables.
     */
    private static final CacheManager instance = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return instance;
    }

    /**
     * Fetched on every call, so Settings must hold a context before any method here runs.
     */
    private ContentResolver resolver() {
        return Settings.getInstance().getContext().getContentResolver();
    }

    /**
     * Removes every cached order, ticket, event, listing and offer.
     */
    public void clearAllData() {
        // Null selections empty each marketplace table; the order-history tables are not touched.
        ContentResolver resolver = resolver();
        resolver.delete(AXSContentProvider.FLASHSEATS_ORDER_URI, null, null);
        resolver.delete(AXSContentProvider.FLASHSEATS_TICKET_URI, null, null);
        resolver.delete(AXSContentProvider.FLASHSEATS_EVENTS_URI, null, null);
        resolver.delete(AXSContentProvider.FLASHSEATS_LISTING_URI, null, null);
        resolver.delete(AXSContentProvider.FLASHSEATS_OFFER_URI, null, null);
    }

    /**
     * The listings with these listing ids, in the order of the ids; ids not cached are skipped.
     */
    public List<TicketListing> getListings(List<Long> listingIds) {
        List<TicketListing> listings = new ArrayList<>();
        // One query per id, e.g. ids 5, 9 and 7 with 9 uncached give listings 5 and 7 in that
        // order; a repeated id yields its listing twice.
        for (Long listingId : listingIds) {
            Cursor cursor = query(AXSContentProvider.FLASHSEATS_LISTING_URI, FlashSeatsListingDB.KEY_LISTING_ID, String.valueOf(listingId));
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    listings.add(new TicketListing(cursor));
                }
            } finally {
                // close tolerates a null cursor, so the finally block needs no check of its own.
                close(cursor);
            }
        }
        return listings;
    }

    /**
     * The cached offer with its event, or null when it is not cached.
     */
    public Offer getOffer(String offerId) {
        // Only the first matching row is read.
        Cursor cursor = query(AXSContentProvider.FLASHSEATS_OFFER_URI, FlashSeatsOfferDB.KEY_OFFER_ID, offerId);
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return readOffer(cursor);
        } finally {
            close(cursor);
        }
    }

    /**
     * Every cached offer with its event; empty when none are cached.
     */
    public List<Offer> getOffers() {
        List<Offer> offers = new ArrayList<>();
        // Every row of the offer table in the provider's order; a null cursor ends the loop at
        // once and gives an empty list.
        Cursor cursor = resolver().query(AXSContentProvider.FLASHSEATS_OFFER_URI, null, null, null, null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                // Each offer triggers its own event query while the outer cursor stays open.
                offers.add(readOffer(cursor));
            }
        } finally {
            close(cursor);
        }
        return offers;
    }

    /**
     * The cached order with its event and tickets, or null when it is not cached.
     */
    public Order getOrder(long orderId) {
        // The long id is turned into text for the selection argument, e.g. 1234 becomes "1234".
        Cursor cursor = query(AXSContentProvider.FLASHSEATS_ORDER_URI, FlashSeatsOrderDB.KEY_ORDER_ID, String.valueOf(orderId));
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return readOrder(cursor);
        } finally {
            close(cursor);
        }
    }

    /**
     * Every cached order with its event and tickets; empty when none are cached.
     */
    public List<Order> getOrders() {
        List<Order> orders = new ArrayList<>();
        Cursor cursor = resolver().query(AXSContentProvider.FLASHSEATS_ORDER_URI, null, null, null, null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                // Each order costs one event query plus one query per ticket id.
                orders.add(readOrder(cursor));
            }
        } finally {
            close(cursor);
        }
        return orders;
    }

    /**
     * The tickets with these ids, in the order of the ids; ids not cached are skipped.
     */
    public List<Ticket> getTickets(List<Long> ticketIds) {
        List<Ticket> tickets = new ArrayList<>();
        for (Long ticketId : ticketIds) {
            // A repeated id adds its ticket again.
            Cursor cursor = query(AXSContentProvider.FLASHSEATS_TICKET_URI, FlashSeatsTicketDB.KEY_TICKET_ID, String.valueOf(ticketId));
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    tickets.add(new Ticket(cursor));
                }
            } finally {
                close(cursor);
            }
        }
        return tickets;
    }

    /**
     * Stores the listings, replacing earlier copies with the same listing ids.
     */
    public void saveListingData(List<TicketListing> listings) {
        ContentResolver resolver = resolver();
        for (TicketListing listing : listings) {
            // Plain inserts with no delete beforehand, unlike saveOfferData.
            resolver.insert(AXSContentProvider.FLASHSEATS_LISTING_URI, listing.toContentValues());
        }
    }

    /**
     * Replaces the cached offers with these, storing their events too.
     */
    public void saveOfferData(List<Offer> offers) {
        ContentResolver resolver = resolver();
        // The offer table is emptied first, so offers absent from this list disappear; events are
        // not deleted and can outlive their offers.
        resolver.delete(AXSContentProvider.FLASHSEATS_OFFER_URI, null, null);
        for (Offer offer : offers) {
            // The event row is written before the offer row that refers to it.
            resolver.insert(AXSContentProvider.FLASHSEATS_EVENTS_URI, offer.getEvent().toContentValues());
            resolver.insert(AXSContentProvider.FLASHSEATS_OFFER_URI, offer.toContentValues());
        }
    }

    /**
     * Stores the orders with their events and tickets, replacing earlier copies with the same ids.
     */
    public void saveOrderData(Order... orders) {
        ContentResolver resolver = resolver();
        for (Order order : orders) {
            // Event, then tickets, then the order row, so every row the order refers to already
            // exists when the order is written.
            resolver.insert(AXSContentProvider.FLASHSEATS_EVENTS_URI, order.getEvent().toContentValues());
            // Tickets go through saveTicketData, so they are plain inserts as well.
            saveTicketData(order.getTickets());
            resolver.insert(AXSContentProvider.FLASHSEATS_ORDER_URI, order.toContentValues());
        }
    }

    /**
     * Stores the tickets, replacing earlier copies with the same ticket ids.
     */
    public void saveTicketData(List<Ticket> tickets) {
        ContentResolver resolver = resolver();
        for (Ticket ticket : tickets) {
            resolver.insert(AXSContentProvider.FLASHSEATS_TICKET_URI, ticket.toContentValues());
        }
    }

    /**
     * Equality query on one key column that returns all columns; the cursor may be null.
     */
    private Cursor query(Uri uri, String key, String value) {
        return resolver().query(uri, null, key + "=?", new String[]{value}, null);
    }

    /**
     * Null-tolerant close used by every finally block in this class.
     */
    private void close(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * One event row by id, or null when the provider gives no cursor or no row matches.
     */
    private Event getEvent(long eventId) {
        Cursor cursor = query(AXSContentProvider.FLASHSEATS_EVENTS_URI, FlashSeatsEventDB.KEY_EVENT_ID, String.valueOf(eventId));
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return new Event(cursor);
        } finally {
            close(cursor);
        }
    }

    private Offer readOffer(Cursor cursor) {
        Offer offer = new Offer(cursor);
        // The offer row's event id column picks the event; a missing event row leaves the offer's
        // event null.
        offer.setEvent(getEvent(cursor.getLong(cursor.getColumnIndex(FlashSeatsOfferDB.KEY_OFFER_EVENT_ID))));
        return offer;
    }

    private Order readOrder(Cursor cursor) {
        Order order = new Order(cursor);
        order.setEvent(getEvent(cursor.getLong(cursor.getColumnIndex(FlashSeatsOrderDB.KEY_ORDER_EVENT_ID))));

        String ticketIdsJson = cursor.getString(cursor.getColumnIndex(FlashSeatsOrderDB.KEY_ORDER_TICKET_IDS));
        // A null or blank ticket id column, or a JSON null, leads to an empty ticket list; e.g.
        // [12,15] loads tickets 12 and 15 if they are cached.
        List<Long> ticketIds = TextUtils.isEmpty(ticketIdsJson) ? null
                : ResourceManager.getInstance().getGsonInstance().<List<Long>>fromJson(ticketIdsJson, ID_LIST_TYPE);
        // getTickets keeps the id order and drops ids that are not cached.
        order.setTickets(getTickets(ticketIds != null ? ticketIds : Collections.<Long>emptyList()));
        return order;
    }
}
