/*
 * Gson target for one offer listing returned by the service, carrying listing-level pricing and
 * expiry data plus the raw FlashSeatsTicket entries. getTicketModels turns those entries into
 * seat-sorted Ticket models and tags listed ones with this listing's id. getTicketIds and
 * ticketIdString build on it, so their ids follow the same seat order. getTicketListing copies the
 * listing-level fields into a separate TicketListing model.
 */
package com.belrelia.sdk.core.models.flashseats;

import android.text.TextUtils;

import com.belrelia.sdk.core.enums.flashseats.TicketState;
import com.belrelia.sdk.core.utils.DateUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OfferList {

    @SerializedName(value = "ActivityType")
    public int activityType;
    @SerializedName(value = "AskPrice")
    public float askPrice;
    @SerializedName(value = "BidExpiryDate")
    public Date bidExpiryDate;
    @SerializedName(value = "CreateDateTime")
    public String createDateTime;
    @SerializedName(value = "deviceIdentifier")
    public long deviceIdentifier;
    @SerializedName(value = "DeviceType")
    public int deviceType;
    @SerializedName(value = "Event")
    public FlashSeatsEvent event;
    @SerializedName(value = "ExpireDateTime")
    public String expireDateTime;
    @SerializedName(value = "ExpireFormat")
    public int expireFormat;
    @SerializedName(value = "GeoCoordinatesLatitude")
    public double geoCoordinatesLatitude;
    @SerializedName(value = "GeoCoordinatesLongitude")
    public double geoCoordinatesLongitude;
    @SerializedName(value = "MemberId")
    public long memberId;
    @SerializedName(value = "OfferExpireDate")
    public String offerExpireDate;
    @SerializedName(value = "OfferExpireTime")
    public String offerExpireTime;
    @SerializedName(value = "OfferListingId")
    public long offerListingId;
    @SerializedName(value = "SiteSkinId")
    public int siteSkinId;

    @SerializedName(value = "Tickets")
    public List<FlashSeatsTicket> tickets;

    @SerializedName(value = "QuantityAvailable")
    public float quantityAvailable;

    @SerializedName(value = "PurchasableQuantityList")
    public ArrayList<Integer> purchasableQuantityList;

    @SerializedName(value = "RowName")
    public String rowName;

    @SerializedName(value = "SectionName")
    public String sectionName;

    @SerializedName(value = "SellerNotes")
    public String sellerNotes;

    @SerializedName(value = "SplitFormat")
    public int splitFormat;

    /**
     * Each id is formatted with Locale.ROOT so the digits stay ASCII whatever the device locale; a
     * ticket id 1234 becomes "1234".
     */
    public List<String> getTicketIds() {
        List<String> strings = new ArrayList<>();
        List<Ticket> ticketModels = this.getTicketModels();
        for (Ticket ticket : ticketModels) {
            strings.add(String.format(Locale.ROOT, "%d", ticket.getTicketId()));
        }

        return strings;
    }

    /**
     * Expiration comes from expireDateTime through DateUtils.parseFlashSeatsDate, and the other
     * values are copied as they are, so a new TicketListing is built on every call.
     */
    public TicketListing getTicketListing() {
        TicketListing listing = new TicketListing();
        listing.setListingId(this.offerListingId);
        listing.setExpirationDate(DateUtils.parseFlashSeatsDate(this.expireDateTime));
        listing.setSellerNotes(this.sellerNotes);
        listing.setQuantity(this.quantityAvailable);
        listing.setExpirationFormat(this.expireFormat);
        listing.setPricePerTicket(this.askPrice);
        listing.setSplitFormat(this.splitFormat);
        return listing;
    }

    /**
     * Builds a fresh list on each call from tickets, which must not be null or the loop throws
     * NullPointerException. Entries whose state is not 2 keep whatever state buildTicketModel gave
     * them.
     */
    public List<Ticket> getTicketModels() {
        List<Ticket> models = new ArrayList<>();
        for (FlashSeatsTicket flashSeatsTicket : this.tickets) {
            Ticket ticket = flashSeatsTicket.buildTicketModel();

            // ticket state 2 marks a listed ticket
            if (flashSeatsTicket.ticketState == 2) {
                ticket.setState(TicketState.Listed);
                // Stamping the listing id lets Order.listedTickets(listingId) find these tickets
                // later.
                ticket.setListingId(this.offerListingId);
            }

            models.add(ticket);
        }

        // Seats compare as strings, so seat "10" sorts before seat "9".
        Collections.sort(models,
                new SeatComparator());

        return models;
    }

    /**
     * Returns the parsed list itself when present, so callers that change it change this object;
     * otherwise it returns a new empty list on each call.
     */
    public List<Integer> purchasableQuantity() {
        ArrayList<Integer> integerArrayList = new ArrayList<Integer>();
        return this.purchasableQuantityList != null ? this.purchasableQuantityList : integerArrayList;
    }

    /**
     * For ticket 12 on seat "B" and ticket 7 on seat "A" this gives "7,12", the seat order from
     * getTicketModels.
     */
    public String ticketIdString() {
        return TextUtils.join(",", this.getTicketIds());
    }

    /**
     * Inner, non-static comparator that orders tickets by String.compareTo on their seat; a null
     * seat on the left side throws NullPointerException.
     */
    public class SeatComparator implements Comparator<Ticket> {
        public int compare(Ticket left, Ticket right) {
            return left.getSeat().compareTo(right.getSeat());
        }
    }
}
