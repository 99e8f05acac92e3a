/*
 * Describes the venue table for a SQLite helper through BaseDBObject. It provides eleven column
 * constants and PROJECTION_ALL for queries, a CREATE statement that onCreate runs, and an
 * onUpgrade that drops and recreates the table. getInstance hands out the one instance created
 * when the class loads.
 */
package com.belrelia.sdk.core.database;

import android.database.sqlite.SQLiteDatabase;

public class AXSVenueDB implements BaseDBObject {

    // Object Type reference
    private static AXSVenueDB instance = new AXSVenueDB();

    private AXSVenueDB() {
    }

    /**
     * Single instance created eagerly; the private constructor prevents any other.
     */
    public static AXSVenueDB getInstance() {
        return instance;
    }

    /*****************************************************************************************************
     * QUERYING SUPPORTED
     * Table Column Names
     ****************************************************************************************************/
    public static final String KEY_VENUE_ID = "venue_id";
    public static final String KEY_VENUE_TITLE = "title";
    public static final String KEY_VENUE_ADDRESS = "address";
    public static final String KEY_VENUE_CITY = "city";
    public static final String KEY_VENUE_COUNTRY = "country";
    /**
     * Latitude and longitude are TEXT columns, so their values are stored and compared as strings.
     */
    public static final String KEY_VENUE_LATITUDE = "latitude";
    public static final String KEY_VENUE_LONGITUDE = "longitude";
    public static final String KEY_VENUE_POSTAL_CODE = "postalcode";
    public static final String KEY_VENUE_STATE = "state";
    public static final String KEY_VENUE_TIMEZONE_NAME = "timezone_name";
    public static final String KEY_VENUE_IMAGE_URL= "venue_image_url";
    /*****************************************************************************************************
     * END QUERYING SUPPORTED
     ****************************************************************************************************/

    public static final String[] PROJECTION_ALL = new String[] {
            KEY_VENUE_ID,
            KEY_VENUE_TITLE,
            KEY_VENUE_ADDRESS,
            KEY_VENUE_CITY,
            KEY_VENUE_COUNTRY,
            KEY_VENUE_LATITUDE,
            KEY_VENUE_LONGITUDE,
            KEY_VENUE_POSTAL_CODE,
            KEY_VENUE_STATE,
            KEY_VENUE_TIMEZONE_NAME,
            KEY_VENUE_IMAGE_URL
    };
    // Prepare Create SQL statement
    private final String DATABASE_CREATE =
            "CREATE TABLE " + getTableName() + "(" +
                    KEY_VENUE_ID + " TEXT PRIMARY KEY," +
                    KEY_VENUE_TITLE + " TEXT," +
                    KEY_VENUE_ADDRESS + " TEXT," +
                    KEY_VENUE_CITY + " TEXT," +
                    KEY_VENUE_COUNTRY + " TEXT," +
                    KEY_VENUE_LATITUDE + " TEXT," +
                    KEY_VENUE_LONGITUDE + " TEXT," +
                    KEY_VENUE_POSTAL_CODE + " TEXT," +
                    KEY_VENUE_STATE + " TEXT," +
                    KEY_VENUE_TIMEZONE_NAME + " TEXT," +
                    KEY_VENUE_IMAGE_URL + " TEXT);";

    /**
     * Read through getTableName by DATABASE_CREATE during construction, before this line runs. It
     * still yields venue because a literal-initialized final field is a constant inlined into that
     * method. Giving it a computed value would make the statement read CREATE TABLE null(...).
     */
    public final String TABLE_NAME = "venue";
    /**
     * venue_id is TEXT, so the descending sort compares ids as strings.
     */
    public final String SORT_ORDER_DEFAULT = KEY_VENUE_ID + " DESC";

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
        return KEY_VENUE_ID;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table on any version change and rebuilds it empty, discarding all stored
        // venues.
        db.execSQL("DROP TABLE IF EXISTS " + getTableName());
        onCreate(db);
    }
}
