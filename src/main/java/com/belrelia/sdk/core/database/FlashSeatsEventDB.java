/*
 * Describes the event cache table: its column names, a projection of all of them, the default
 * order and the CREATE statement, served to DatabaseHelper through BaseDBObject. A single instance
 * made eagerly serves every caller. Any version change is applied by dropping and recreating the
 * table, so cached events never survive an upgrade.
 */
package com.belrelia.sdk.core.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Schema holder for the "flashseats_event" table of the marketplace event cache. One shared
 * instance is created when the class loads. Orders and offers both refer to these rows by event
 * id. The start is kept in epoch milliseconds.
 */
public class FlashSeatsEventDB implements BaseDBObject {

    // Object Type reference
    private static FlashSeatsEventDB instance = new FlashSeatsEventDB();

    /**
     * Private, so getInstance is the only way to reach the schema.
     */
    private FlashSeatsEventDB() {
    }

    public static FlashSeatsEventDB getInstance() {
        return instance;
    }

    /*****************************************************************************************************
     * QUERYING SUPPORTED
     * Table Column Names
     ****************************************************************************************************/
    public static final String KEY_EVENT_ID = "event_id";
    public static final String KEY_EVENT_NAME = "name";
    public static final String KEY_EVENT_VENUE_NAME = "venue_name";
    /**
     * An INTEGER column; the zone abbreviation is kept separately as TEXT and is not part of this
     * value.
     */
    public static final String KEY_EVENT_LOCAL_START_DATE_TIME = "local_start_date_time";
    public static final String KEY_EVENT_TIME_ZONE_ABBR = "time_zone_abbr";
    /**
     * A single TEXT column, so several categories have to be packed into one string by whoever
     * writes the row.
     */
    public static final String KEY_EVENT_EVENT_CATEGORIES = "event_categories";
    /*****************************************************************************************************
     * END QUERYING SUPPORTED
     ****************************************************************************************************/

    public static final String[] PROJECTION_ALL = new String[] {
            KEY_EVENT_ID,
            KEY_EVENT_NAME,
            KEY_EVENT_VENUE_NAME,
            KEY_EVENT_LOCAL_START_DATE_TIME,
            KEY_EVENT_TIME_ZONE_ABBR,
            KEY_EVENT_EVENT_CATEGORIES
    };

    public static final String TABLE_NAME = "flashseats_event";
    /**
     * Numeric descending order on the key, so event 502 comes before event 17.
     */
    public static final String SORT_ORDER_DEFAULT = KEY_EVENT_ID + " DESC";

    /**
     * INTEGER PRIMARY KEY makes event_id the SQLite rowid, so inserting an id that already exists
     * fails unless the insert replaces the row.
     */
    private final String DATABASE_CREATE =
            "CREATE TABLE " + TABLE_NAME + "(" +
                    KEY_EVENT_ID + " INTEGER PRIMARY KEY," +
                    KEY_EVENT_NAME + " TEXT," +
                    KEY_EVENT_VENUE_NAME + " TEXT," +
                    KEY_EVENT_LOCAL_START_DATE_TIME + " INTEGER," +
                    KEY_EVENT_TIME_ZONE_ABBR + " TEXT," +
                    KEY_EVENT_EVENT_CATEGORIES + " TEXT)";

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
        // There is no IF NOT EXISTS, so this throws if the table is already there. DatabaseHelper
        // only calls it for a new database, and onUpgrade only after its drop.
        db.execSQL(DATABASE_CREATE);
    }

    /**
     * An upgrade drops the table and recreates it empty; the cache is filled again from the
     * service.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table whatever oldVersion and newVersion are, so every upgrade empties the
        // event cache.
        db.execSQL("DROP TABLE IF EXISTS " + getTableName());
        onCreate(db);
    }
}
