/*
 * Describes the order cache table: column names, a full projection, the default order and the
 * CREATE statement, handed to DatabaseHelper through BaseDBObject. One instance, created eagerly,
 * serves every caller. Each order row links to one event by event_id and to its tickets through a
 * single text column. Any version change drops and recreates the table, so cached orders are lost.
 */
package com.belrelia.sdk.core.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Schema holder for the "flashseats_order" table of the marketplace order cache. One shared
 * instance is created when the class loads. Ticket ids are kept as one JSON array, e.g. "[12,34]".
 */
public class FlashSeatsOrderDB implements BaseDBObject {

    // Object Type reference
    private static FlashSeatsOrderDB instance = new FlashSeatsOrderDB();

    /**
     * Private, so getInstance is the only way to reach the schema.
     */
    private FlashSeatsOrderDB() {
    }

    public static FlashSeatsOrderDB getInstance() {
        return instance;
    }

    /*****************************************************************************************************
     * QUERYING SUPPORTED
     * Table Column Names
     ****************************************************************************************************/
    public static final String KEY_ORDER_ID = "order_id";
    /**
     * An INTEGER column holding the member id of the order.
     */
    public static final String KEY_ORDER_MEMBER_ID = "member_id";
    /**
     * All ticket ids of the order share this one TEXT column, so finding the orders for a given
     * ticket means matching inside the text rather than joining tables.
     */
    public static final String KEY_ORDER_TICKET_IDS = "ticket_ids";
    /**
     * Same column name as the event table's key, so orders join to events on event_id.
     */
    public static final String KEY_ORDER_EVENT_ID = "event_id";
    /*****************************************************************************************************
     * END QUERYING SUPPORTED
     ****************************************************************************************************/

    public static final String[] PROJECTION_ALL = new String[] {
            KEY_ORDER_ID,
            KEY_ORDER_MEMBER_ID,
            KEY_ORDER_TICKET_IDS,
            KEY_ORDER_EVENT_ID
    };

    public static final String TABLE_NAME = "flashseats_order";
    /**
     * Numeric descending order on the key, so order 120 comes before order 99.
     */
    public static final String SORT_ORDER_DEFAULT = KEY_ORDER_ID + " DESC";

    /**
     * INTEGER PRIMARY KEY makes order_id the rowid, so a duplicate order id is rejected unless the
     * insert replaces the row.
     */
    private final String DATABASE_CREATE =
            "CREATE TABLE " + TABLE_NAME + "(" +
                    KEY_ORDER_ID + " INTEGER PRIMARY KEY," +
                    KEY_ORDER_MEMBER_ID + " INTEGER," +
                    KEY_ORDER_TICKET_IDS + " TEXT," +
                    KEY_ORDER_EVENT_ID + " INTEGER)";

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
        return KEY_ORDER_ID;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Has no IF NOT EXISTS, so it runs only on a new database or right after the drop in
        // onUpgrade.
        db.execSQL(DATABASE_CREATE);
    }

    /**
     * An upgrade drops the table and recreates it empty; the cache is filled again from the
     * service.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Versions are ignored, so every upgrade empties the order cache.
        db.execSQL("DROP TABLE IF EXISTS " + getTableName());
        onCreate(db);
    }
}
