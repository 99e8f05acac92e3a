/*
 * Carries a listing's terms, set by the seller, and five seller fee amounts, which
 * populateSellerFeeDetails copies in from a SellerFeesResponse. The object also serves as its own
 * cache row: toContentValues writes every field under a fixed column name and the Cursor
 * constructor reads each one back, so the two must keep the same names. Dates pass through the row
 * as epoch milliseconds and are left out when null.
 */
package com.belrelia.sdk.core.models.flashseats;

import android.content.ContentValues;
import android.database.Cursor;

import com.belrelia.sdk.core.models.BaseModel;

import java.util.Date;

/**
 * An offer of the user's tickets for sale: the seller's terms, and the fees and revenue the
 * marketplace works out for them. toContentValues writes the columns the Cursor constructor
 * reads.
 */
public class TicketListing extends BaseModel {

    private long listingId;
    private Date createdDate;
    private Date expirationDate;
    /**
     * Expiry option code, e.g. 1 = 24 hours, 4 = 1 week, 5 = 1 day before the event.
     */
    private int expirationFormat;
    private float pricePerTicket;
    /**
     * A float that is read and written as a float, though it counts tickets.
     */
    private float quantity;
    private int splitFormat;
    private String sellerNotes;
    private boolean isAlertsForNewBidsEnabled;

    // Seller fees
    private float purchasePrice;
    private String connectionFee;
    private float salesTaxOnFee;
    private float admissionTax;
    private float totalPrice;

    public TicketListing() {
    }

    public TicketListing(Cursor cursor) {
        this.listingId = cursor.getLong(cursor.getColumnIndex("listing_id"));
        long createdTime = cursor.getLong(cursor.getColumnIndex("created_date"));
        // Only a positive time becomes a Date; a missing column reads as 0 and stays null, as does
        // any stored value of 0 or less.
        if (createdTime > 0) {
            this.createdDate = new Date(createdTime);
        }
        long expirationTime = cursor.getLong(cursor.getColumnIndex("expiration_date"));
        if (expirationTime > 0) {
            this.expirationDate = new Date(expirationTime);
        }
        this.expirationFormat = cursor.getInt(cursor.getColumnIndex("expiration_format"));
        this.pricePerTicket = cursor.getFloat(cursor.getColumnIndex("price_per_ticket"));
        this.quantity = cursor.getFloat(cursor.getColumnIndex("quantity"));
        this.splitFormat = cursor.getInt(cursor.getColumnIndex("split_format"));
        this.sellerNotes = cursor.getString(cursor.getColumnIndex("seller_notes"));
        // Only a stored 1 counts as true; 0, null or any other number reads as false.
        this.isAlertsForNewBidsEnabled = cursor.getInt(cursor.getColumnIndex("alerts_for_new_bids")) == 1;
        this.purchasePrice = cursor.getFloat(cursor.getColumnIndex("purchase_price"));
        // The connection fee is text, not a number, so it passes through the row as the service
        // formatted it.
        this.connectionFee = cursor.getString(cursor.getColumnIndex("connection_fee"));
        this.salesTaxOnFee = cursor.getFloat(cursor.getColumnIndex("sales_tax_on_fee"));
        this.admissionTax = cursor.getFloat(cursor.getColumnIndex("admission_tax"));
        this.totalPrice = cursor.getFloat(cursor.getColumnIndex("total_price"));
    }

    /**
     * Takes the amounts of a seller fee reply for these terms.
     */
    public void populateSellerFeeDetails(SellerFeesResponse sellerFees) {
        // Overwrites only the five fee amounts and leaves the terms alone; sellerFees must be
        // non-null, and a later call replaces the earlier fees.
        this.purchasePrice = sellerFees.purchasePrice;
        this.connectionFee = sellerFees.connectionFee;
        this.salesTaxOnFee = sellerFees.salesTaxOnFee;
        this.admissionTax = sellerFees.admissionTax;
        this.totalPrice = sellerFees.totalPrice;
    }

    public long getListingId() {
        return listingId;
    }

    public void setListingId(long listingId) {
        this.listingId = listingId;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    public int getExpirationFormat() {
        return expirationFormat;
    }

    public void setExpirationFormat(int expirationFormat) {
        this.expirationFormat = expirationFormat;
    }

    public float getPricePerTicket() {
        return pricePerTicket;
    }

    public void setPricePerTicket(float pricePerTicket) {
        this.pricePerTicket = pricePerTicket;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public int getSplitFormat() {
        return splitFormat;
    }

    public void setSplitFormat(int splitFormat) {
        this.splitFormat = splitFormat;
    }

    public String getSellerNotes() {
        return sellerNotes;
    }

    public void setSellerNotes(String sellerNotes) {
        this.sellerNotes = sellerNotes;
    }

    public boolean getIsAlertsForNewBidsEnabled() {
        return isAlertsForNewBidsEnabled;
    }

    public void setIsAlertsForNewBidsEnabled(boolean isAlertsForNewBidsEnabled) {
        this.isAlertsForNewBidsEnabled = isAlertsForNewBidsEnabled;
    }

    /**
     * Price of the listed tickets before fees; 0 until seller fees are known.
     */
    public float getPurchasePrice() {
        return purchasePrice;
    }

    /**
     * Already formatted by the service, e.g. "$2.50"; null until seller fees are known.
     */
    public String getConnectionFee() {
        return connectionFee;
    }

    public float getSalesTaxOnFee() {
        return salesTaxOnFee;
    }

    public float getAdmissionTax() {
        return admissionTax;
    }

    /**
     * What the seller receives after fees and taxes.
     */
    public float getTotalPrice() {
        return totalPrice;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("listing_id", this.listingId);
        // Omitting the key for a null date leaves the column empty, which the Cursor constructor
        // reads as 0 and keeps as null.
        if (this.createdDate != null) {
            values.put("created_date", this.createdDate.getTime());
        }
        if (this.expirationDate != null) {
            values.put("expiration_date", this.expirationDate.getTime());
        }
        values.put("expiration_format", this.expirationFormat);
        values.put("price_per_ticket", this.pricePerTicket);
        values.put("quantity", this.quantity);
        values.put("split_format", this.splitFormat);
        values.put("seller_notes", this.sellerNotes);
        // The Cursor constructor reads this column with an == 1 test, so the stored value has to
        // come back as 1 for true.
        values.put("alerts_for_new_bids", this.isAlertsForNewBidsEnabled);
        values.put("purchase_price", this.purchasePrice);
        values.put("connection_fee", this.connectionFee);
        values.put("sales_tax_on_fee", this.salesTaxOnFee);
        values.put("admission_tax", this.admissionTax);
        values.put("total_price", this.totalPrice);
        return values;
    }
}
