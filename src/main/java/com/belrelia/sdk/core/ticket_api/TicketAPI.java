/*
 * Sends status changes for one ticket seat to the server: accepting a received ticket, revoking
 * it, or forwarding it to another person. The constructor fixes the seat's event, item,
 * fulfillment, order and system values. Each of the three calls builds a parameter map from those
 * values plus the signed-in user id from UserPreference. All three target the same
 * users/{userId}/barcodes/{order}/status path and pass the HTTP outcome unchanged to the caller's
 * Callback. Accept sends the map as GET params, while revoke and share post it as the body.
 */
package com.belrelia.sdk.core.ticket_api;

import com.belrelia.sdk.core.Callback;
import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.enums.BarcodeStatus;
import com.belrelia.sdk.core.events.HttpClientCallback;
import com.belrelia.sdk.core.exceptions.NetworkException;
import com.belrelia.sdk.core.http.HttpRequest;
import com.belrelia.sdk.core.models.TicketShareResponse;
import com.belrelia.sdk.core.models.UserPreference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketAPI {

    private String eventCode;
    private int itemNumber;
    private String seat;
    private String fulfillmentId;
    private String orderNumber;
    private String ticketingSystem;

    /**
     * Values are stored as given; orderNumber must be non-null because every request calls replace
     * on it.
     */
    public TicketAPI(String eventCode, int itemNumber, String seat,
                     String fulfillmentId, String orderNumber,
                     String ticketingSystem) {

        this.eventCode = eventCode;
        this.itemNumber = itemNumber;
        this.seat = seat;
        this.fulfillmentId = fulfillmentId;
        this.orderNumber = orderNumber;
        this.ticketingSystem = ticketingSystem;
    }

    /**
     * Marks the ticket as Received for the current user and adds the short client id from Settings
     * as a parameter. The seats field is a list holding just this object's one seat.
     */
    public void acceptTicket(final Callback callback){
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", BarcodeStatus.Received.toString());
        params.put("itemNumber", this.itemNumber);
        List<String> seats = new ArrayList<>();
        seats.add(this.seat);
        params.put("seats", seats);
        params.put("fulfillmentId", this.fulfillmentId);
        params.put("forwardUserId", UserPreference.getInstance().getUserId());
        params.put("system", this.ticketingSystem);
        params.put("clientId", Settings.getInstance().getShortClientId());

        // Spaces in the order number become '+', so an order "AB 12" gives the path segment
        // "AB+12"; no other characters are changed.
        String encodedString = this.orderNumber.replace(" ", "+");

        // The user id is read at call time, so the path follows whoever is signed in when the
        // request is made.
        String url = "users/" + UserPreference.getInstance().getUserId() + "/barcodes/" + encodedString + "/status";

        // Passes the response object or the NetworkException through to the caller's Callback
        // untouched.
        HttpClientCallback httpCallback = new HttpClientCallback() {
            @Override
            public void onSuccess(Object object) {
                callback.onSuccess(object);
            }

            @Override
            public void onFailure(NetworkException exception) {
                callback.onFailure(exception);
            }
        };

        // Here the params map goes with a GET request and the response is parsed as a plain
        // Object.
        HttpRequest request = new HttpRequest(url, params, Object.class, httpCallback);
        request.performGetRequest();
    }

    /**
     * Sets the ticket to Revoked. Unlike accept and share, the body carries eventCode but no
     * fulfillmentId, forwardUserId or clientId, and the seat goes in as a String array rather than
     * a list.
     */
    public void revokeTicket(final Callback callback){

        HashMap<String, Object> headers = new HashMap<>();
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", BarcodeStatus.Revoked.toString());
        params.put("itemNumber", this.itemNumber);
        params.put("seats", new String[]{this.seat});
        params.put("eventCode", this.eventCode);
        params.put("system", this.ticketingSystem);

        String encodedString = this.orderNumber.replace(" ", "+");

        String url = "users/" + UserPreference.getInstance().getUserId() + "/barcodes/" + encodedString + "/status";

        HttpClientCallback httpCallback = new HttpClientCallback() {

            @Override
            public void onSuccess(Object response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(NetworkException exception) {
                callback.onFailure(exception);
            }
        };
        // The empty headers map is the second argument; the status fields go in the POST body and
        // the response is parsed as TicketShareResponse.
        HttpRequest request = new HttpRequest(url, headers, TicketShareResponse.class, httpCallback);
        request.performPostRequest(params);
    }

    /**
     * Forwards the ticket with status Forwarded to the person given by email, fName and lName, who
     * are nested under receivingCustomer as their own map; forwardUserId records the current user.
     */
    public void shareTicket(String email, String fName, String lName, final Callback callback){

        HashMap<String, Object> headers = new HashMap<>();
        // Only this call puts clientId in the headers; accept sends it as a parameter and revoke
        // not at all.
        headers.put("clientId", Settings.getInstance().getShortClientId());
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", BarcodeStatus.Forwarded.toString());
        params.put("itemNumber", this.itemNumber);
        List<String> seats = new ArrayList<>();
        seats.add(this.seat);
        params.put("seats", seats);
        params.put("eventCode", this.eventCode);
        params.put("fulfillmentId", this.fulfillmentId);
        Map<String, String> rCust = new HashMap<>();
        rCust.put("firstName", fName);
        rCust.put("lastName", lName);
        rCust.put("email", email);
        params.put("receivingCustomer", rCust);
        params.put("forwardUserId", UserPreference.getInstance().getUserId());
        params.put("system", this.ticketingSystem);

        String encodedString = this.orderNumber.replace(" ", "+");

        String url = "users/" + UserPreference.getInstance().getUserId() + "/barcodes/" + encodedString + "/status";

        HttpClientCallback httpCallback = new HttpClientCallback() {

            @Override
            public void onFailure(NetworkException exception) {
                callback.onFailure(exception);
            }

            @Override
            public void onSuccess(Object response) {
                callback.onSuccess(response);
            }
        };

        HttpRequest request = new HttpRequest(url, headers, TicketShareResponse.class, httpCallback);
        request.performPostRequest(params);
    }
}
