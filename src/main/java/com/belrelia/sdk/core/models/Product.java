/*
 * Models one product of an order, holding its events and tickets. It is built from a database row
 * or from a Gson map of the API order, and written back as ContentValues. Its id joins the order
 * number and the product code. toContentValues derives each ticket's id from that id and assigns
 * it, so tickets link to their product by id.
 */
package com.belrelia.sdk.core.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.belrelia.sdk.core.managers.ResourceManager;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;

public class Product extends BaseModel {

    private String productCode;

    private String productId;

    private Boolean mobileTicketsEnabled;

    private String mobileTicketsEnabledMessage;

    private List<Ticket> tickets = new ArrayList<>();

    private List<Event> events = new ArrayList<>();

    public Product() { }

    /**
     * The row holds no events or tickets, so both lists stay empty. mobile_tickets_enabled is true
     * only when the column holds 1.
     */
    public Product(Cursor cursor) {
        this.productCode = cursor.getString(cursor.getColumnIndex("product_code"));
        this.productId = cursor.getString(cursor.getColumnIndex("product_id"));
        this.mobileTicketsEnabled = cursor.getInt(cursor.getColumnIndex("mobile_tickets_enabled")) == 1;
        this.mobileTicketsEnabledMessage =
                cursor.getString(cursor.getColumnIndex("mobile_tickets_enabled_message"));
    }

    public Product(String orderNumber, LinkedTreeMap map) {
        // String.valueOf turns a missing eventCode into the text "null" instead of failing.
        this.productCode = String.valueOf(map.get("eventCode"));
        // Example: order number "A100" and code "X7" give "A100:X7".
        this.productId = String.format("%s:%s", orderNumber, this.productCode);
        this.mobileTicketsEnabled = (Boolean) map.get("mobileTicketsEnabled");
        this.mobileTicketsEnabledMessage = (String) map.get("mobileTicketsEnabledMessage");
        // Both the event and seats arrays must be present, because each helper iterates without a
        // null check.
        setUpEvents((ArrayList) map.get("event"));
        setUpTickets((ArrayList) map.get("seats"));
    }

    private void setUpEvents(ArrayList<LinkedTreeMap> eventTreeMapList) {
        for (LinkedTreeMap map : eventTreeMapList) {
            Event event = new Event(map);
            this.events.add(event);
        }
    }

    private void setUpTickets(ArrayList<LinkedTreeMap> ticketTreeMapList) {
        for (LinkedTreeMap map : ticketTreeMapList) {
            Ticket ticket = new Ticket(map);
            this.tickets.add(ticket);
        }
    }

    public List<Event> getEvents() {
        return events;
    }

    public Boolean getMobileTicketsEnabled() {
        return mobileTicketsEnabled;
    }

    public String getMobileTicketsEnabledMessage() {
        return mobileTicketsEnabledMessage;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductId() {
        return productId;
    }

    public List<Ticket> getTickets() {
        return tickets;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets;
    }

    @Override
    public ContentValues toContentValues() {
        Gson gson = ResourceManager.getInstance().getGsonInstance();
        ContentValues values = new ContentValues();
        values.put("product_id", this.productId);
        values.put("product_code", this.productCode);
        values.put("mobile_tickets_enabled", this.mobileTicketsEnabled);
        values.put("mobile_tickets_enabled_message", this.mobileTicketsEnabledMessage);
        // ContentValues keeps one value per key, so these full-object JSON strings are replaced by
        // the id arrays written below.
        values.put("ticket_ids", gson.toJson(this.tickets));
        values.put("event_ids", gson.toJson(this.events));

        List<String> ticketIds = new ArrayList<>();
        for (Ticket ticket : this.tickets) {
            // Assigns each ticket its id here, so calling this method changes the tickets: product
            // "A100:X7" with ticket name "sec1" gives "A100:X7:SEC1". Each ticket name must be
            // non-null.
            ticket.setTicketId(String.format("%s:%s", this.productId, ticket.getName().toUpperCase()));
            ticketIds.add(ticket.getTicketId());
        }
        values.put("ticket_ids", gson.toJson(ticketIds));

        List<String> eventIds = new ArrayList<>();
        // Event ids are taken as they are; an event parsed without an id already carries its
        // upper-cased title as one.
        for (Event event : this.events) {
            eventIds.add(event.getEventId());
        }
        values.put("event_ids", gson.toJson(eventIds));

        return values;
    }
}
