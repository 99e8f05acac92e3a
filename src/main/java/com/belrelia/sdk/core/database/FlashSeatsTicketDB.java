/*
 * Describes the ticket cache table: column names, a full projection, the default order and the
 * CREATE statement, passed to DatabaseHelper through BaseDBObject. A single instance, made when
 * the class loads, is shared by all callers. Seat details and forwarding details are TEXT, while
 * flags, dates and the action id are INTEGER. Any version change drops the table, so cached
 * tickets never outlive an upgrade.
 */
package com.belrelia.sdk.core.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Schema holder for the "flashseats_ticket" table of the marketplace ticket cache. One shared
 * instance is created when the class loads. Booleans are stored as 0 or 1, the forward date in
 * epoch milliseconds and the state by name.
 */
public class FlashSeatsTicketDB implements BaseDBObject {

    // Object Type reference
    private static FlashSeatsTicketDB instance = new FlashSeatsTicketDB();

    /**
     * Private, so getInstance is the only way to reach the schema.
     */
    private FlashSeatsTicketDB() {
    }

    public static FlashSeatsTicketDB getInstance() {
        return instance;
    }

    /*****************************************************************************************************
     * QUERYING SUPPORTED
     * Table Column Names
     ****************************************************************************************************/
    public static final String KEY_TICKET_ID = "ticket_id";
    /**
     * Same column name as the listing table's key, so tickets can be joined to listings on
     * listing_id.
     */
    public static final String KEY_TICKET_LISTING_ID = "listing_id";
    /**
     * The can-sell and can-transfer flags are INTEGER columns, since SQLite has no boolean type.
     */
    public static final String KEY_TICKET_CAN_SELL = "can_sell";
    public static final String KEY_TICKET_CAN_TRANSFER = "can_transfer";
    /**
     * Row, seat and section are TEXT, so ordering by them compares characters: row "10" sorts
     * before row "9".
     */
    public static final String KEY_TICKET_ROW = "seat_row";
    public static final String KEY_TICKET_SEAT = "seat_seat";
    public static final String KEY_TICKET_SECTION = "seat_section";
    public static final String KEY_TICKET_EXTERNAL_SEAT_INFO = "external_seat_info";
    /**
     * An INTEGER column, unlike the TEXT forwarding details that follow.
     */
    public static final String KEY_TICKET_FORWARDED_DATE = "forwarded_date";
    public static final String KEY_TICKET_FORWARDED_EMAIL = "forwarded_email";
    public static final String KEY_TICKET_FORWARDED_FIRST_NAME = "forwarded_first_name";
    public static final String KEY_TICKET_FORWARDED_LAST_NAME = "forwarded_last_name";
    public static final String KEY_TICKET_FORWARDED_MESSAGE = "forwarded_message";
    /**
     * An INTEGER column holding the action id of the ticket.
     */
    public static final String KEY_TICKET_ACTION_ID = "action_id";
    /**
     * A TEXT column, so it cannot be compared directly with the integer codes returned by
     * TicketState.getVal.
     */
    public static final String KEY_TICKET_STATE = "state";
    /*****************************************************************************************************
     * END QUERYING SUPPORTED
     ****************************************************************************************************/

    public static final String[] PROJECTION_ALL = new String[] {
            KEY_TICKET_ID,
            KEY_TICKET_LISTING_ID,
            KEY_TICKET_CAN_SELL,
            KEY_TICKET_CAN_TRANSFER,
            KEY_TICKET_ROW,
            KEY_TICKET_SEAT,
            KEY_TICKET_SECTION,
            KEY_TICKET_EXTERNAL_SEAT_INFO,
            KEY_TICKET_FORWARDED_DATE,
            KEY_TICKET_FORWARDED_EMAIL,
            KEY_TICKET_FORWARDED_FIRST_NAME,
            KEY_TICKET_FORWARDED_LAST_NAME,
            KEY_TICKET_FORWARDED_MESSAGE,
            KEY_TICKET_ACTION_ID,
            KEY_TICKET_STATE
    };

    public static final String TABLE_NAME = "flashseats_ticket";
    /**
     * Numeric descending order on the key, so ticket 300 comes before ticket 45.
     */
    public static final String SORT_ORDER_DEFAULT = KEY_TICKET_ID + " DESC";

    /**
     * INTEGER PRIMARY KEY makes ticket_id the rowid, so each ticket id can occur only once.
     */
    private final String DATABASE_CREATE =
            "CREATE TABLE " + TABLE_NAME + "(" +
                    KEY_TICKET_ID + " INTEGER PRIMARY KEY," +
                    KEY_TICKET_LISTING_ID + " INTEGER," +
                    KEY_TICKET_CAN_SELL + " INTEGER," +
                    KEY_TICKET_CAN_TRANSFER + " INTEGER," +
                    KEY_TICKET_ROW + " TEXT," +
                    KEY_TICKET_SEAT + " TEXT," +
                    KEY_TICKET_SECTION + " TEXT," +
                    KEY_TICKET_EXTERNAL_SEAT_INFO + " TEXT," +
                    KEY_TICKET_FORWARDED_DATE + " INTEGER," +
                    KEY_TICKET_FORWARDED_EMAIL + " TEXT," +
                    KEY_TICKET_FORWARDED_FIRST_NAME + " TEXT," +
                    KEY_TICKET_FORWARDED_LAST_NAME + " TEXT," +
                    KEY_TICKET_FORWARDED_MESSAGE + " TEXT," +
                    KEY_TICKET_ACTION_ID + " INTEGER," +
                    KEY_TICKET_STATE + " TEXT)";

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
        return KEY_TICKET_ID;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Has no IF NOT EXISTS, so it runs only on a new database or after the drop in onUpgrade.
        db.execSQL(DATABASE_CREATE);
    }

    /**
     * An upgrade drops the table and recreates it empty; the cache is filled again from the
     * service.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The versions are not checked, so every upgrade discards all cached tickets.
        db.execSQL("DROP TABLE IF EXISTS " + getTableName());
        onCreate(db);
    }
}
