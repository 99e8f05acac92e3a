/*
 * Describes the event table for a SQLite helper through the BaseDBObject methods. It provides
 * column name constants and PROJECTION_ALL for queries, the CREATE statement that onCreate runs,
 * and an onUpgrade that drops and recreates the table. A single instance, created when the class
 * loads, is reached through getInstance.
 */
package com.belrelia.sdk.core.database;

import android.database.sqlite.SQLiteDatabase;

public class AXSEventDB implements BaseDBObject {

    // Object Type reference
    private static AXSEventDB instance = new AXSEventDB();

    private AXSEventDB() {
    }

    public static AXSEventDB getInstance() {
        return instance;
    }

    /*****************************************************************************************************
     * QUERYING SUPPORTED
     * Table Column Names
     ****************************************************************************************************/
    public static final String KEY_EVENT_ID = "event_id";
    public static final String KEY_EVENT_TITLE = "title";
    public static final String KEY_EVENT_START_DATE = "start_date";
    public static final String KEY_EVENT_END_DATE = "end_date";
    public static final String KEY_EVENT_ADDITIONAL_DATES = "additional_dates";
    public static final String KEY_EVENT_DOOR_DATE = "door_date";
    public static final String KEY_EVENT_IMAGE_URL = "event_image_url";
    public static final String KEY_EVENT_VENUE_ID = "event_venue_id";
    /*****************************************************************************************************
     * END QUERYING SUPPORTED
     ****************************************************************************************************/

    public static final String[] PROJECTION_ALL = new String[] {
            KEY_EVENT_ID,
            KEY_EVENT_TITLE,
            KEY_EVENT_START_DATE,
            KEY_EVENT_END_DATE,
            KEY_EVENT_ADDITIONAL_DATES,
            KEY_EVENT_DOOR_DATE,
            KEY_EVENT_IMAGE_URL,
            KEY_EVENT_VENUE_ID
    };

    /**
     * Built during construction, before TABLE_NAME's declaration, yet getTableName still returns
     * event, because a final field set from a literal is a compile-time constant inlined into that
     * method. All eight columns are TEXT, with event_id as the primary key.
     */
    private final String DATABASE_CREATE =
            "CREATE TABLE " + getTableName() + "(" +
                    KEY_EVENT_ID + " TEXT PRIMARY KEY," +
                    KEY_EVENT_TITLE + " TEXT," +
                    KEY_EVENT_START_DATE + " TEXT," +
                    KEY_EVENT_END_DATE + " TEXT," +
                    KEY_EVENT_ADDITIONAL_DATES + " TEXT," +
                    KEY_EVENT_DOOR_DATE + " TEXT," +
                    KEY_EVENT_IMAGE_URL + " TEXT," +
                    KEY_EVENT_VENUE_ID + " TEXT)";

    /**
     * Giving this a computed value instead of a literal would make DATABASE_CREATE read it as null
     * and produce CREATE TABLE null(...).
     */
    public final String TABLE_NAME = "event";
    /**
     * event_id is TEXT, so the default descending sort compares ids as strings: id 9 comes before
     * id 10.
     */
    public final String SORT_ORDER_DEFAULT = KEY_EVENT_ID + " DESC";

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
        return KEY_EVENT_ID;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored row: the table is dropped if present and
        // rebuilt empty.
        db.execSQL("DROP TABLE IF EXISTS " + getTableName());
        onCreate(db);
    }
}
