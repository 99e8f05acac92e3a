/*
 * Models one seat-level ticket and maps it to and from a local table row. toContentValues writes
 * the same column names the Cursor constructor reads, so a ticket can be stored and reloaded.
 * Besides seat, row and section, a ticket carries a TicketState and a listing id, which Order and
 * OfferList use to group tickets into available, listed and transferred sets. It also holds
 * forwarded-to details: recipient email, names, message, date and action id. All values are plain
 * mutable fields that setters change after construction.
 */
package com.belrelia.sdk.core.models.flashseats;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.belrelia.sdk.core.enums.flashseats.TicketState;
import com.belrelia.sdk.core.managers.ResourceManager;
import com.belrelia.sdk.core.models.BaseModel;

import java.util.Date;

public class Ticket extends BaseModel {

    private boolean canSell;
    private boolean canTransfer;
    private String externalSeatInfo;
    private Long forwardedActionId;
    private Date forwardedDate;
    private String forwardedEmail;
    private String forwardedFirstName;
    private String forwardedLastName;
    private String forwardedMessage;
    /**
     * Set by OfferList.getTicketModels for listed tickets and matched by
     * Order.listedTickets(listingId).
     */
    private long listingId;
    private String row;
    private String seat;
    private String section;
    private TicketState state;
    private long ticketId;

    public Ticket() {
    }

    public Ticket(Cursor cursor) {
        this.ticketId = cursor.getLong(cursor.getColumnIndex("ticket_id"));
        this.listingId = cursor.getLong(cursor.getColumnIndex("listing_id"));
        // Booleans are stored as integers; only 1 reads as true, and any other value reads as
        // false.
        this.canSell = cursor.getInt(cursor.getColumnIndex("can_sell")) == 1;
        this.canTransfer = cursor.getInt(cursor.getColumnIndex("can_transfer")) == 1;
        this.row = cursor.getString(cursor.getColumnIndex("seat_row"));
        this.seat = cursor.getString(cursor.getColumnIndex("seat_seat"));
        this.section = cursor.getString(cursor.getColumnIndex("seat_section"));
        this.externalSeatInfo = cursor.getString(cursor.getColumnIndex("external_seat_info"));
        // forwarded_date holds epoch milliseconds. A value of 0 or less leaves forwardedDate null,
        // which matches toContentValues omitting the column when the date is null.
        long forwardedTime = cursor.getLong(cursor.getColumnIndex("forwarded_date"));
        if (forwardedTime > 0) {
            this.forwardedDate = new Date(forwardedTime);
        }
        this.forwardedEmail = cursor.getString(cursor.getColumnIndex("forwarded_email"));
        this.forwardedFirstName = cursor.getString(cursor.getColumnIndex("forwarded_first_name"));
        this.forwardedLastName = cursor.getString(cursor.getColumnIndex("forwarded_last_name"));
        this.forwardedMessage = cursor.getString(cursor.getColumnIndex("forwarded_message"));
        // getLong returns a primitive that is boxed here, so after a cursor load forwardedActionId
        // is never null.
        this.forwardedActionId = cursor.getLong(cursor.getColumnIndex("action_id"));
        // The state column holds the enum name. An empty value leaves state null, while an unknown
        // name makes valueOf throw IllegalArgumentException.
        String s = cursor.getString(cursor.getColumnIndex("state"));
        if (!TextUtils.isEmpty(s)) {
            this.state = TicketState.valueOf(s);
        }
    }

    public String getExternalSeatInfo() {
        return externalSeatInfo;
    }

    public Long getForwardedActionId() {
        return forwardedActionId;
    }

    public Date getForwardedDate() {
        return forwardedDate;
    }

    public String getForwardedEmail() {
        return forwardedEmail;
    }

    public String getForwardedFirstName() {
        return forwardedFirstName;
    }

    public String getForwardedLastName() {
        return forwardedLastName;
    }

    public String getForwardedMessage() {
        return forwardedMessage;
    }

    public long getListingId() {
        return listingId;
    }

    public String getRow() {
        return row;
    }

    public String getSeat() {
        return seat;
    }

    public String getSection() {
        return section;
    }

    public TicketState getState() {
        return state;
    }

    public long getTicketId() {
        return ticketId;
    }

    public boolean isCanSell() {
        return canSell;
    }

    public boolean isCanTransfer() {
        return canTransfer;
    }

    public void setCanSell(boolean canSell) {
        this.canSell = canSell;
    }

    public void setCanTransfer(boolean canTransfer) {
        this.canTransfer = canTransfer;
    }

    public void setExternalSeatInfo(String externalSeatInfo) {
        this.externalSeatInfo = externalSeatInfo;
    }

    public void setForwardedActionId(Long forwardedActionId) {
        this.forwardedActionId = forwardedActionId;
    }

    public void setForwardedDate(Date forwardedDate) {
        this.forwardedDate = forwardedDate;
    }

    public void setForwardedEmail(String forwardedEmail) {
        this.forwardedEmail = forwardedEmail;
    }

    public void setForwardedFirstName(String forwardedFirstName) {
        this.forwardedFirstName = forwardedFirstName;
    }

    public void setForwardedLastName(String forwardedLastName) {
        this.forwardedLastName = forwardedLastName;
    }

    public void setForwardedMessage(String forwardedMessage) {
        this.forwardedMessage = forwardedMessage;
    }

    public void setListingId(long listingId) {
        this.listingId = listingId;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setState(TicketState state) {
        this.state = state;
    }

    public void setTicketId(long ticketId) {
        this.ticketId = ticketId;
    }

    @Override
    public ContentValues toContentValues() {
        ResourceManager.getInstance().getGsonInstance();
        ContentValues values = new ContentValues();
        values.put("ticket_id", this.ticketId);
        values.put("listing_id", this.listingId);
        // Boolean values are written to SQLite as the integers 1 or 0, which the cursor
        // constructor's == 1 check reads back.
        values.put("can_sell", this.canSell);
        values.put("can_transfer", this.canTransfer);
        values.put("seat_row", this.row);
        values.put("seat_seat", this.seat);
        values.put("seat_section", this.section);
        values.put("external_seat_info", this.externalSeatInfo);
        if (this.forwardedDate != null) {
            values.put("forwarded_date", this.forwardedDate.getTime());
        }
        values.put("forwarded_email", this.forwardedEmail);
        values.put("forwarded_first_name", this.forwardedFirstName);
        values.put("forwarded_last_name", this.forwardedLastName);
        values.put("forwarded_message", this.forwardedMessage);
        values.put("action_id", this.forwardedActionId);
        // state must be set here, because name() on a null state throws NullPointerException. That
        // includes a ticket loaded from a row with an empty state column.
        values.put("state", this.state.name());
        return values;
    }
}
