/*
 * Describes the ticket table for a SQLite helper through BaseDBObject. It provides seventeen
 * column constants, PROJECTION_ALL listing them for queries, a CREATE statement that onCreate
 * runs, and an onUpgrade that drops and recreates the table. Barcode, forwarding and seat details
 * each get their own column. One instance exists, created when the class loads.
 */
package com.belrelia.sdk.core.database;

import android.database.sqlite.SQLiteDatabase;

public class AXSTicketDB implements BaseDBObject {

    // Object Type reference
    private static AXSTicketDB instance = new AXSTicketDB();

    private AXSTicketDB() {
    }

    /**
     * Returns the instance created at class load; the private constructor keeps it the only one.
     */
    public static AXSTicketDB getInstance() {
        return instance;
    }

    /*****************************************************************************************************
     * QUERYING SUPPORTED
     * Table Column Names
     ****************************************************************************************************/
    public static final String KEY_TICKET_ID = "ticket_id";
    public static final String KEY_TICKET_BARCODE_FORWAREDED_EMAIL = "barcode_forwarded_email";
    public static final String KEY_TICKET_BARCODE_FORWAREDED_FIRSTNAME = "barcode_forwarded_first_name";
    public static final String KEY_TICKET_BARCODE_FORWAREDED_LASTNAME = "barcode_forwarded_last_name";
    /**
     * Declared TEXT in DATABASE_CREATE, so barcode image data is kept as a string rather than a
     * blob.
     */
    public static final String KEY_TICKET_BARCODE_IMAGE_DATA = "barcode_image_data";
    public static final String KEY_TICKET_BARCODE_IS_VALID = "barcode_is_valid";
    public static final String KEY_TICKET_BARCODE_ORIGINAL_CUSTOMER_NAME = "barcode_original_customer_name";
    public static final String KEY_TICKET_BARCODE_STATUS = "barcode_status";
    public static final String KEY_TICKET_BARCODE_STATUS_ID = "barcode_status_id";
    public static final String KEY_TICKET_FORWARD_ALLOWED = "forward_allowed";
    public static final String KEY_TICKET_FULFILLMENT_ID = "fulfillment_id";
    public static final String KEY_TICKET_ITEM_NUMBER = "item_number";
    public static final String KEY_TICKET_NAME = "name";
    public static final String KEY_TICKET_SEAT_NUMBER = "seat_number";
    public static final String KEY_TICKET_SEAT_ROW = "seat_row";
    public static final String KEY_TICKET_SEAT_SECTION = "seat_section";
    public static final String KEY_TICKET_SEAT_STATE = "seat_state";
    /*****************************************************************************************************
     * END QUERYING SUPPORTED
     ****************************************************************************************************/

    public static final String[] PROJECTION_ALL = new String[] {
            KEY_TICKET_ID,
            KEY_TICKET_BARCODE_FORWAREDED_EMAIL,
            KEY_TICKET_BARCODE_FORWAREDED_FIRSTNAME,
            KEY_TICKET_BARCODE_FORWAREDED_LASTNAME,
            KEY_TICKET_BARCODE_IMAGE_DATA,
            KEY_TICKET_BARCODE_IS_VALID,
            KEY_TICKET_BARCODE_ORIGINAL_CUSTOMER_NAME,
            KEY_TICKET_BARCODE_STATUS,
            KEY_TICKET_BARCODE_STATUS_ID,
            KEY_TICKET_FORWARD_ALLOWED,
            KEY_TICKET_FULFILLMENT_ID,
            KEY_TICKET_ITEM_NUMBER,
            KEY_TICKET_NAME,
            KEY_TICKET_SEAT_NUMBER,
            KEY_TICKET_SEAT_ROW,
            KEY_TICKET_SEAT_SECTION,
            KEY_TICKET_SEAT_STATE,
    };

    /**
     * Lists the same 17 columns as PROJECTION_ALL in the same order, with ticket_id as the primary
     * key; item_number and the two flag columns are INTEGER and the rest are TEXT. The lowercase
     * text primary key is accepted because SQL keywords and type names are case-insensitive.
     * getTableName already returns ticket here, because TABLE_NAME is a literal-initialized final
     * field and so a constant.
     */
    private final String DATABASE_CREATE =
            "CREATE TABLE " + getTableName() + "(" +
                    KEY_TICKET_ID + " text primary key, " +
                    KEY_TICKET_BARCODE_FORWAREDED_EMAIL + " TEXT," +
                    KEY_TICKET_BARCODE_FORWAREDED_FIRSTNAME + " TEXT," +
                    KEY_TICKET_BARCODE_FORWAREDED_LASTNAME + " TEXT," +
                    KEY_TICKET_BARCODE_IMAGE_DATA + " TEXT," +
                    KEY_TICKET_BARCODE_IS_VALID + " INTEGER," + // boolean stored as 0 or 1
                    KEY_TICKET_BARCODE_ORIGINAL_CUSTOMER_NAME + " TEXT," +
                    KEY_TICKET_BARCODE_STATUS + " TEXT," +
                    KEY_TICKET_BARCODE_STATUS_ID + " TEXT," +
                    KEY_TICKET_FORWARD_ALLOWED + " INTEGER," + // boolean stored as 0 or 1
                    KEY_TICKET_FULFILLMENT_ID + " TEXT," +
                    KEY_TICKET_ITEM_NUMBER + " INTEGER," +
                    KEY_TICKET_NAME + " TEXT," +
                    KEY_TICKET_SEAT_NUMBER + " TEXT," +
                    KEY_TICKET_SEAT_ROW + " TEXT," +
                    KEY_TICKET_SEAT_SECTION + " TEXT," +
                    KEY_TICKET_SEAT_STATE + " TEXT);";

    public final String TABLE_NAME = "ticket";
    /**
     * ticket_id is TEXT, so the default descending sort compares ids as strings: id 9 comes before
     * id 10.
     */
    public final String SORT_ORDER_DEFAULT = KEY_TICKET_ID + " DESC";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
    
    @Override
    public String getSortOrderDefault() {
        return SORT_ORDER_DEFAULT;
    }
    
    @Override
    public String getPrimaryKey() {
        // Matches the column declared primary key in DATABASE_CREATE, so lookups by this key
        // address at most one row.
        return KEY_TICKET_ID;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, losing stored barcodes and seat data, before
        // onCreate rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS " + getTableName());
        onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }
}
