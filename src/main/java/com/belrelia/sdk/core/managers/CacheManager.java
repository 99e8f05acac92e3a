/*
 * Writes orders as a tree of rows (order, product, ticket, event, venue) through the app's
 * ContentResolver and rebuilds that tree on read. Rows link by ids: an order row names its
 * products and a product row its tickets and events, both as JSON arrays, while an event row names
 * its venue. Reads follow these links with one query per id and drop ids whose rows are gone, so a
 * partly cleared cache yields orders with fewer children rather than an error. All access goes
 * through the context held by Settings.
 */
package com.belrelia.sdk.core.managers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.database.AXSEventDB;
import com.belrelia.sdk.core.database.AXSOrderDB;
import com.belrelia.sdk.core.database.AXSProductDB;
import com.belrelia.sdk.core.database.AXSTicketDB;
import com.belrelia.sdk.core.database.AXSVenueDB;
import com.belrelia.sdk.core.database.provider.AXSContentProvider;
import com.belrelia.sdk.core.enums.BarcodeStatus;
import com.belrelia.sdk.core.models.Event;
import com.belrelia.sdk.core.models.Order;
import com.belrelia.sdk.core.models.Product;
import com.belrelia.sdk.core.models.Ticket;
import com.belrelia.sdk.core.models.Venue;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Local store of the user's order history: orders with their products, tickets, events and
 * venues, kept in the SDK's content provider so they can be shown offline. Orders read back are
 * whole again: each holds its products, and each product its tickets and events with their venues.
 */
public final class CacheManager {

    /**
     * Gson target type for the JSON arrays of string ids kept in order and product rows.
     */
    private static final Type ID_LIST_TYPE = new TypeToken<List<String>>() {
    }.getType();

    /**
     * Eager singleton without instance fields; all state lives in the content provider.
     */
    private static final CacheManager instance = new CacheManager();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return instance;
    }

    /**
     * Looked up on each call, so Settings must hold a context before any cache method runs.
     */
    private ContentResolver resolver() {
        return Settings.getInstance().getContext().getContentResolver();
    }

    /**
     * Removes every cached order, product, ticket, event and venue.
     */
    public void clearAllData() {
        // A null selection deletes every row of each table, one table per call.
        ContentResolver resolver = resolver();
        resolver.delete(AXSContentProvider.ORDER_URI, null, null);
        resolver.delete(AXSContentProvider.PRODUCT_URI, null, null);
        resolver.delete(AXSContentProvider.TICKET_URI, null, null);
        resolver.delete(AXSContentProvider.EVENTS_URI, null, null);
        resolver.delete(AXSContentProvider.VENUES_URI, null, null);
    }

    /**
     * The cached order with this id, or null when it is not cached.
     */
    public Order getOrder(String orderId) {
        // Selects by order id; if several rows match, only the first rebuilt order is returned.
        List<Order> orders = queryOrders(AXSOrderDB.KEY_ORDER_ID + "=?", new String[]{orderId});
        return orders.isEmpty() ? null : orders.get(0);
    }

    /**
     * Every cached order, newest order date first.
     */
    public ArrayList<Order> getOrders() {
        return queryOrders(null, null);
    }

    /**
     * Stores the orders with everything they hold, replacing earlier copies with the same ids.
     */
    public void saveOrderData(List<Order> orders) {
        ContentResolver resolver = resolver();
        for (Order order : orders) {
            // The order row is written before its products; queryOrders later follows the product
            // ids read from this row.
            resolver.insert(AXSContentProvider.ORDER_URI, order.toContentValues());

            for (Product product : order.getProducts()) {
                // The product row gives its tickets their ids, so it is written before them.
                resolver.insert(AXSContentProvider.PRODUCT_URI, product.toContentValues());

                // Tickets are written per product, after the product row; an empty ticket list
                // writes no rows.
                for (Ticket ticket : product.getTickets()) {
                    resolver.insert(AXSContentProvider.TICKET_URI, ticket.toContentValues());
                }

                // Events follow the tickets; an event without a venue writes no venue row.
                for (Event event : product.getEvents()) {
                    resolver.insert(AXSContentProvider.EVENTS_URI, event.toContentValues());
                    if (event.getVenue() != null) {
                        resolver.insert(AXSContentProvider.VENUES_URI, event.getVenue().toContentValues());
                    }
                }
            }
        }
    }

    /**
     * Sets the barcode status of the ticket, on the object and in the cache.
     */
    public void setTicketBarcodeStatus(Ticket ticket, BarcodeStatus status) {
        // The enum's ordinal becomes the stored status id and its name the status text, e.g. the
        // third constant gives id 2.
        ticket.setBarcodeStatusId(status.ordinal());
        ticket.setBarcodeStatus(status.name());

        // The whole ticket is rewritten from the object, so any other field changed on it is saved
        // too; a ticket with no cached row matches nothing and is not inserted.
        ContentValues values = ticket.toContentValues();
        resolver().update(AXSContentProvider.TICKET_URI, values, AXSTicketDB.KEY_TICKET_ID + "=?", new String[]{ticket.getTicketId()});
    }

    private ArrayList<Order> queryOrders(String selection, String[] selectionArgs) {
        ArrayList<Order> orders = new ArrayList<>();
        // All columns are fetched because Order(cursor) and the product id lookup both read from
        // this one row.
        Cursor cursor = resolver().query(AXSContentProvider.ORDER_URI, null, selection, selectionArgs, null);
        // A provider that returns no cursor yields an empty list, never null.
        if (cursor == null) {
            return orders;
        }

        try {
            // For each order row the products are loaded with nested queries while this cursor
            // stays open.
            while (cursor.moveToNext()) {
                Order order = new Order(cursor);
                List<Product> products = new ArrayList<>();
                // The product id column holds a JSON array such as ["p1","p2"]; each id costs one
                // query, and ids with no row are dropped, so the product list can be shorter than
                // the id list.
                for (String productId : idList(cursor.getString(cursor.getColumnIndex(AXSOrderDB.KEY_ORDER_PRODUCT_IDS)))) {
                    Product product = getProduct(productId);
                    if (product != null) {
                        products.add(product);
                    }
                }
                order.setProducts(products);
                orders.add(order);
            }
        } finally {
            // Closed in finally, so an exception while building an order does not leave the cursor
            // open.
            cursor.close();
        }
        return orders;
    }

    private Product getProduct(String productId) {
        // One product row by id; the result is null when the provider gives no cursor or no row
        // matches.
        Cursor cursor = resolver().query(AXSContentProvider.PRODUCT_URI, null, AXSProductDB.KEY_PRODUCT_ID + "=?", new String[]{productId}, null);
        if (cursor == null) {
            return null;
        }

        try {
            if (!cursor.moveToFirst()) {
                return null;
            }

            Product product = new Product(cursor);

            List<Ticket> tickets = new ArrayList<>();
            // Ticket ids are resolved through getRow, which builds each Ticket with its Cursor
            // constructor.
            for (String ticketId : idList(cursor.getString(cursor.getColumnIndex(AXSProductDB.KEY_PRODUCT_TICKET_IDS)))) {
                Ticket ticket = getRow(AXSContentProvider.TICKET_URI, AXSTicketDB.KEY_TICKET_ID, ticketId, Ticket.class);
                if (ticket != null) {
                    tickets.add(ticket);
                }
            }
            product.setTickets(tickets);

            List<Event> events = new ArrayList<>();
            // Events go through getEvent rather than getRow, because each one also needs its venue
            // attached.
            for (String eventId : idList(cursor.getString(cursor.getColumnIndex(AXSProductDB.KEY_PRODUCT_EVENT_IDS)))) {
                Event event = getEvent(eventId);
                if (event != null) {
                    events.add(event);
                }
            }
            product.setEvents(events);

            return product;
        } finally {
            cursor.close();
        }
    }

    /**
     * The event with its venue, which the event row names by id.
     */
    private Event getEvent(String eventId) {
        Cursor cursor = resolver().query(AXSContentProvider.EVENTS_URI, null, AXSEventDB.KEY_EVENT_ID + "=?", new String[]{eventId}, null);
        if (cursor == null) {
            return null;
        }

        try {
            if (!cursor.moveToFirst()) {
                return null;
            }

            Event event = new Event(cursor);
            // The venue is found through the event row's venue id; a null id leaves the event's
            // venue as Event(cursor) set it, while an id with no row sets it to null.
            String venueId = cursor.getString(cursor.getColumnIndex(AXSEventDB.KEY_EVENT_VENUE_ID));
            if (venueId != null) {
                event.setVenue(getRow(AXSContentProvider.VENUES_URI, AXSVenueDB.KEY_VENUE_ID, venueId, Venue.class));
            }
            return event;
        } finally {
            cursor.close();
        }
    }

    /**
     * Reads one row by key into the model class, through its Cursor constructor.
     */
    private <T> T getRow(Uri uri, String key, String id, Class<T> modelClass) {
        // Generic single-row lookup where the key column equals the id; only the first row is
        // read.
        Cursor cursor = resolver().query(uri, null, key + "=?", new String[]{id}, null);
        if (cursor == null) {
            return null;
        }

        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // getConstructor only finds a public constructor taking a Cursor, which is called with
            // the cursor already on the first row.
            return modelClass.getConstructor(Cursor.class).newInstance(cursor);
        } catch (ReflectiveOperationException e) {
            // A model lacking that constructor surfaces as an unchecked exception rather than as a
            // null row.
            throw new IllegalStateException(modelClass.getSimpleName() + " has no Cursor constructor", e);
        } finally {
            cursor.close();
        }
    }

    /**
     * Parses a JSON array of ids, e.g. the text ["7","9"] gives the ids 7 and 9.
     */
    private List<String> idList(String json) {
        List<String> ids = null;
        if (json != null) {
            ids = ResourceManager.getInstance().getGsonInstance().fromJson(json, ID_LIST_TYPE);
        }
        // A null column or a JSON null gives a new empty list, so callers can always iterate.
        return ids != null ? ids : new ArrayList<String>();
    }
}
