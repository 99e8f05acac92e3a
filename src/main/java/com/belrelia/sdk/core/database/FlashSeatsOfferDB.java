/*
 * Describes the offer cache table: three columns, a full projection, the default order and the
 * CREATE statement, exposed to DatabaseHelper through BaseDBObject. A single eager instance serves
 * every caller. Unlike the other cache tables, the key is TEXT, which changes how it sorts and
 * matches. An upgrade drops and recreates the table empty.
 */
package com.belrelia.sdk.core.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Schema holder for the "flashseats_offer" table of the marketplace offer cache. One shared
 * instance is created when the class loads. The offer id is the text form of its event id.
 */
public class FlashSeatsOfferDB implements BaseDBObject {

    // Object Type reference
    private static FlashSeatsOfferDB instance = new FlashSeatsOfferDB();

    /**
     * Private, so getInstance is the only way to reach the schema.
     */
    private FlashSeatsOfferDB() {
    }

    public static FlashSeatsOfferDB getInstance() {
        return instance;
    }

    /*****************************************************************************************************
     * QUERYING SUPPORTED
     * Table Column Names
     ****************************************************************************************************/
    public static final String KEY_OFFER_ID = "offer_id";
    /**
     * An INTEGER column holding the site skin id of the offer.
     */
    public static final String KEY_OFFER_SITE_SKIN_ID = "site_skin_id";
    /**
     * Same column name as the event table's key, so offers can be joined to events on event_id.
     */
    public static final String KEY_OFFER_EVENT_ID = "event_id";
    /*****************************************************************************************************
     * END QUERYING SUPPORTED
     ****************************************************************************************************/

    public static final String[] PROJECTION_ALL = new String[] {
            KEY_OFFER_ID,
            KEY_OFFER_SITE_SKIN_ID,
            KEY_OFFER_EVENT_ID
    };

    public static final String TABLE_NAME = "flashseats_offer";
    /**
     * The key is TEXT, so descending order compares characters: "99" sorts before "100" because
     * '9' is greater than '1'.
     */
    public static final String SORT_ORDER_DEFAULT = KEY_OFFER_ID + " DESC";

    /**
     * A TEXT PRIMARY KEY is not a rowid alias; SQLite keeps a separate unique index, so a second
     * row with the same text id is rejected.
     */
    private final String DATABASE_CREATE =
            "CREATE TABLE " + TABLE_NAME + "(" +
                    KEY_OFFER_ID + " TEXT PRIMARY KEY," +
                    KEY_OFFER_SITE_SKIN_ID + " INTEGER," +
                    KEY_OFFER_EVENT_ID + " INTEGER)";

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
        return KEY_OFFER_ID;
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
        // The versions are not checked, so every upgrade deletes all cached offers.
        db.execSQL("DROP TABLE IF EXISTS " + getTableName());
        onCreate(db);
    }
}
