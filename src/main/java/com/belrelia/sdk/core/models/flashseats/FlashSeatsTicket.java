/*
 * A Gson target for one ticket. buildTicketModel copies every field into a new Ticket, turning the
 * state code into a TicketState and parsing the transfer date string.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.belrelia.sdk.core.enums.flashseats.TicketState;
import com.belrelia.sdk.core.utils.DateUtils;
import com.google.gson.annotations.SerializedName;

/**
 * A ticket as the marketplace service sends it. ticketState is the service's state code
 * (TicketState values, 2 = listed); the forward fields are set on transferred tickets only.
 */
public class FlashSeatsTicket {

    @SerializedName(value = "TicketId")
    public long ticketId;

    @SerializedName(value = "TicketState")
    public int ticketState;

    @SerializedName(value = "ListingId")
    public long listingId;

    @SerializedName(value = "Section")
    public String section;

    @SerializedName(value = "Row")
    public String row;

    @SerializedName(value = "Seat")
    public String seat;

    @SerializedName(value = "ExternalSeatInfo")
    public String externalSeatInfo;

    /**
     * A missing CanSell or CanTransfer key reads as false.
     */
    @SerializedName(value = "CanSell")
    public boolean canSell;

    @SerializedName(value = "CanTransfer")
    public boolean canTransfer;

    /**
     * A boxed Long, so a ticket whose reply lacks the key keeps null here rather than 0.
     */
    @SerializedName(value = "TransferActionId")
    public Long forwardedActionId;

    /**
     * The JSON keys use the service's transfer names while the fields say forwarded; a field can
     * be renamed, but its SerializedName value must stay.
     */
    @SerializedName(value = "TransferDate")
    public String forwardedDate;

    @SerializedName(value = "ToEmailAddress")
    public String forwardedEmail;

    @SerializedName(value = "ToFirstName")
    public String forwardedFirstName;

    @SerializedName(value = "ToLastName")
    public String forwardedLastName;

    @SerializedName(value = "ToMessage")
    public String forwardedMessage;

    /**
     * The app's Ticket for this service ticket, in the state its code gives.
     */
    public Ticket buildTicketModel() {
        Ticket ticket = new Ticket();
        ticket.setTicketId(this.ticketId);
        ticket.setState(TicketState.getValue(this.ticketState));
        ticket.setListingId(this.listingId);
        ticket.setSection(this.section);
        ticket.setRow(this.row);
        ticket.setSeat(this.seat);
        ticket.setExternalSeatInfo(this.externalSeatInfo);
        ticket.setCanSell(this.canSell);
        ticket.setCanTransfer(this.canTransfer);
        ticket.setForwardedActionId(this.forwardedActionId);
        // Parsing runs only for a present date, so an untransferred ticket keeps a null forwarded
        // date.
        if (this.forwardedDate != null) {
            ticket.setForwardedDate(DateUtils.parseFlashSeatsDate(this.forwardedDate));
        }
        ticket.setForwardedEmail(this.forwardedEmail);
        ticket.setForwardedFirstName(this.forwardedFirstName);
        ticket.setForwardedLastName(this.forwardedLastName);
        ticket.setForwardedMessage(this.forwardedMessage);
        return ticket;
    }
}
