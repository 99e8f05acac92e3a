/*
 * Holds one ticket's seat, state and barcode details and moves them between three forms: a SQLite
 * row read through a Cursor, a Gson-parsed JSON map, and ContentValues for writing a row back. The
 * Cursor constructor and toContentValues use the same column names, so a ticket written by one
 * reads back into the same fields through the other. The JSON constructor sets the seat and
 * forwarding fields itself, then hands the nested barcode map to setUpBarcodeDetails.
 * getTicketImage turns the stored Base64 barcode text into a Bitmap on demand. Order id, products
 * and the held-until date move only through their setters and getters, never through the database
 * or JSON paths.
 */
package com.belrelia.sdk.core.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Ticket extends BaseModel {

    /**
     * Set only from a Cursor row or through setTicketId; the JSON constructor does not read it, so
     * it stays null on that path.
     */
    private String ticketId;
    /**
     * Boxed, so the JSON path can leave it null when the key is absent; the Cursor path always
     * yields true or false.
     */
    private Boolean barcodeIsValid;
    private int itemNumber;
    private String name;
    private String seatSection;
    private String seatRow;
    private String seatNumber;
    private Boolean forwardAllowed;
    private String ticketState;
    private String fulfillmentId;

    // Barcode Details start
    private int barcodeStatusId;
    private String barcodeOriginalCustomerName;
    private String barcodeStatus;
    /**
     * Base64 text of the rendered barcode image: an empty string when the JSON has no mobileTicket
     * map, null when never set.
     */
    private String barcodeImageData;

    // Barcode Is Forwarded details
    private String barcodeForwardedEmail;
    private String barcodeForwardedFirstName;
    private String barcodeForwardedLastName;
    // Barcode Details end

    private Date fulfillmentHeldUntilDate;

    private String orderId;

    /**
     * Starts as an empty list, so getProducts returns a list until setProducts passes something
     * else; getProducts hands out this same list, so changes made by callers show up on the
     * ticket.
     */
    private List<com.belrelia.sdk.core.models.Product> products = new ArrayList<com.belrelia.sdk.core.models.Product>();

    public Ticket(){

    }

    /**
     * Expects the cursor to sit on a row whose query includes every column named here;
     * getColumnIndex returns -1 for an absent column.
     */
    public Ticket(Cursor cursor) {
        this.ticketId = cursor.getString(cursor.getColumnIndex("ticket_id"));
        // Only a stored 1 counts as true: 1 gives true, while 0 or any other number gives false.
        // The same rule applies to forward_allowed below.
        this.barcodeIsValid = cursor.getInt(cursor.getColumnIndex("barcode_is_valid")) == 1;
        this.itemNumber = cursor.getInt(cursor.getColumnIndex("item_number"));
        this.name = cursor.getString(cursor.getColumnIndex("name"));
        this.seatSection = cursor.getString(cursor.getColumnIndex("seat_section"));
        this.seatRow = cursor.getString(cursor.getColumnIndex("seat_row"));
        this.seatNumber = cursor.getString(cursor.getColumnIndex("seat_number"));
        this.forwardAllowed = cursor.getInt(cursor.getColumnIndex("forward_allowed")) == 1;
        // ticketState lives in the seat_state column, the same name toContentValues writes it
        // under; the two must change together.
        this.ticketState = cursor.getString(cursor.getColumnIndex("seat_state"));
        this.fulfillmentId = cursor.getString(cursor.getColumnIndex("fulfillment_id"));
        this.barcodeStatusId = cursor.getInt(cursor.getColumnIndex("barcode_status_id"));
        this.barcodeOriginalCustomerName = cursor.getString(cursor.getColumnIndex("barcode_original_customer_name"));
        this.barcodeStatus = cursor.getString(cursor.getColumnIndex("barcode_status"));
        this.barcodeImageData = cursor.getString(cursor.getColumnIndex("barcode_image_data"));
        this.barcodeForwardedEmail = cursor.getString(cursor.getColumnIndex("barcode_forwarded_email"));
        this.barcodeForwardedFirstName = cursor.getString(cursor.getColumnIndex("barcode_forwarded_first_name"));
        this.barcodeForwardedLastName = cursor.getString(cursor.getColumnIndex("barcode_forwarded_last_name"));
    }

    /**
     * The forwardInformation and barcode maps must be present, since their lookups are
     * dereferenced directly, while the fulfillment map may be missing.
     */
    public Ticket(LinkedTreeMap hash){
        this.barcodeIsValid = (Boolean) hash.get("barcodeIsValid");
        // Gson parses untyped JSON numbers as Double, so the value is unboxed from Double and
        // truncated: an itemNumber of 4 arrives as 4.0 and becomes 4. A missing key throws
        // NullPointerException at the unboxing.
        this.itemNumber = ((Double)hash.get("itemNumber")).intValue();
        this.name = (String) hash.get("name");
        // The JSON keys section, row and number fill the three seat fields.
        this.seatSection = (String) hash.get("section");
        this.seatRow = (String) hash.get("row");
        this.seatNumber = (String) hash.get("number");
        LinkedTreeMap forwardDetail = (LinkedTreeMap) hash.get("forwardInformation");
        this.forwardAllowed = (Boolean) forwardDetail.get("forwardAllowed");
        this.ticketState = (String) hash.get("state");
        // Set first, so that a failure inside the try block below still leaves a defined null.
        this.fulfillmentId = null;
        // A missing fulfillment map or a non-string id throws inside this block; the exception is
        // swallowed and fulfillmentId stays null.
        try {
            LinkedTreeMap fulfillment = (LinkedTreeMap) hash.get("fulfillment");
            this.fulfillmentId = (String) fulfillment.get("fulfillmentId");
        } catch (Exception e) {
            // ignore
        }
        // Runs after all the other fields are set and needs a non-null barcode map.
        setUpBarcodeDetails((LinkedTreeMap) hash.get("barcode"));
    }

    /**
     * statusId is required and is unboxed from Double in the same way as itemNumber, whereas
     * mobileTicket and customer are optional sub-maps.
     */
    private void setUpBarcodeDetails(LinkedTreeMap barcodeHash){
        this.barcodeStatusId = ((Double)barcodeHash.get("statusId")).intValue();
        this.barcodeOriginalCustomerName = (String) barcodeHash.get("originalCustomerName");
        this.barcodeStatus = (String) barcodeHash.get("status");

        LinkedTreeMap mobileTicketDetail = (LinkedTreeMap) barcodeHash.get("mobileTicket");
        // Without a mobileTicket map the image data becomes an empty string rather than null.
        this.barcodeImageData = mobileTicketDetail != null ? (String) mobileTicketDetail.get("renderedTicketData") : "";

        LinkedTreeMap customerDetail = (LinkedTreeMap) barcodeHash.get("customer");

        // Without a customer map the three forwarded fields keep their current values, which are
        // null on a freshly built ticket.
        if(customerDetail != null){
            this.barcodeForwardedEmail = (String) customerDetail.get("email");
            this.barcodeForwardedFirstName = (String) customerDetail.get("firstName");
            this.barcodeForwardedLastName = (String) customerDetail.get("lastName");
        }
    }

    public String getBarcodeForwardedEmail() {
        return barcodeForwardedEmail;
    }

    public String getBarcodeForwardedFirstName() {
        return barcodeForwardedFirstName;
    }

    public String getBarcodeForwardedLastName() {
        return barcodeForwardedLastName;
    }

    public String getBarcodeImageData() {
        return barcodeImageData;
    }

    public Boolean getBarcodeIsValid() {
        return barcodeIsValid;
    }

    public String getBarcodeOriginalCustomerName() {
        return barcodeOriginalCustomerName;
    }

    public String getBarcodeStatus() {
        return barcodeStatus;
    }

    public int getBarcodeStatusId() {
        return barcodeStatusId;
    }

    public Boolean getForwardAllowed() {
        return forwardAllowed;
    }

    public Date getFulfillmentHeldUntilDate() {
        return fulfillmentHeldUntilDate;
    }

    public String getFulfillmentId() {
        return fulfillmentId;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<Product> getProducts() {
        return products;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public String getSeatRow() {
        return seatRow;
    }

    public String getSeatSection() {
        return seatSection;
    }

    public String getTicketId() {
        return ticketId;
    }

    /**
     * Decodes again on every call, with no caching. Flag 0 is Base64.DEFAULT. Malformed Base64
     * makes decode throw IllegalArgumentException, and bytes that are not a supported image make
     * decodeByteArray return null. Null image data skips decoding and returns null.
     */
    public Bitmap getTicketImage(){
        Bitmap bitmap = null;
        if(barcodeImageData != null){
            byte[] imageBytes = Base64.decode(barcodeImageData, 0);
            bitmap = BitmapFactory.decodeByteArray(imageBytes , 0, imageBytes.length);
        }
        return bitmap;
    }

    public String getTicketState() {
        return ticketState;
    }

    public void setBarcodeForwardedEmail(String barcodeForwardedEmail) {
        this.barcodeForwardedEmail = barcodeForwardedEmail;
    }

    public void setBarcodeForwardedFirstName(String barcodeForwardedFirstName) {
        this.barcodeForwardedFirstName = barcodeForwardedFirstName;
    }

    public void setBarcodeForwardedLastName(String barcodeForwardedLastName) {
        this.barcodeForwardedLastName = barcodeForwardedLastName;
    }

    public void setBarcodeImageData(String barcodeImageData) {
        this.barcodeImageData = barcodeImageData;
    }

    public void setBarcodeIsValid(Boolean barcodeIsValid) {
        this.barcodeIsValid = barcodeIsValid;
    }

    public void setBarcodeOriginalCustomerName(String barcodeOriginalCustomerName) {
        this.barcodeOriginalCustomerName = barcodeOriginalCustomerName;
    }

    public void setBarcodeStatus(String barcodeStatus) {
        this.barcodeStatus = barcodeStatus;
    }

    public void setBarcodeStatusId(int barcodeStatusId) {
        this.barcodeStatusId = barcodeStatusId;
    }

    public void setForwardAllowed(Boolean forwardAllowed) {
        this.forwardAllowed = forwardAllowed;
    }

    public void setFulfillmentHeldUntilDate(Date fulfillmentHeldUntilDate) {
        this.fulfillmentHeldUntilDate = fulfillmentHeldUntilDate;
    }

    public void setFulfillmentId(String fulfillmentId) {
        this.fulfillmentId = fulfillmentId;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Replaces the list reference itself; passing null makes getProducts return null.
     */
    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public void setSeatRow(String seatRow) {
        this.seatRow = seatRow;
    }

    public void setSeatSection(String seatSection) {
        this.seatSection = seatSection;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public void setTicketState(String ticketState) {
        this.ticketState = ticketState;
    }

    /**
     * Column names mirror the Cursor constructor, so a row written here reads back into the same
     * fields; fulfillmentHeldUntilDate, orderId and products are not stored. Non-null Boolean
     * fields are bound as 1 or 0, which the Cursor constructor maps back through its == 1 test.
     */
    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ticket_id", this.ticketId);
        contentValues.put("barcode_is_valid", this.barcodeIsValid);
        contentValues.put("item_number", this.itemNumber);
        contentValues.put("name", this.name);
        contentValues.put("seat_section", this.seatSection);
        contentValues.put("seat_row", this.seatRow);
        contentValues.put("seat_number", this.seatNumber);
        contentValues.put("forward_allowed", this.forwardAllowed);
        contentValues.put("seat_state", this.ticketState);
        contentValues.put("fulfillment_id", this.fulfillmentId);
        contentValues.put("barcode_status_id", this.barcodeStatusId);
        contentValues.put("barcode_original_customer_name", this.barcodeOriginalCustomerName);
        contentValues.put("barcode_status", this.barcodeStatus);
        contentValues.put("barcode_image_data", this.barcodeImageData);
        contentValues.put("barcode_forwarded_email", this.barcodeForwardedEmail);
        contentValues.put("barcode_forwarded_first_name", this.barcodeForwardedFirstName);
        contentValues.put("barcode_forwarded_last_name", this.barcodeForwardedLastName);
        return contentValues;
    }
}
