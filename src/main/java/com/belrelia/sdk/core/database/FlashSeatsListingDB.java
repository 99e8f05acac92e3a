/*
 * Describes the listing cache table: column names, a full projection, the default order and the
 * CREATE statement, given to DatabaseHelper through BaseDBObject. One instance, made eagerly, is
 * shared by every caller. Prices and taxes are REAL columns, while dates, format codes and flags
 * are INTEGER. Any upgrade drops the table, so listings never survive a version change.
 */
package com.belrelia.sdk.core.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Schema holder for the "flashseats_listing" table of the marketplace listing cache. One shared
 * instance is created when the class loads. Dates are kept in epoch milliseconds.
 */
public class FlashSeatsListingDB implements BaseDBObject {

    // Object Type reference
    private static FlashSeatsListingDB instance = new FlashSeatsListingDB();

    /**
     * Private, so getInstance is the only way to reach the schema.
     */
    private FlashSeatsListingDB() {
    }

    public static FlashSeatsListingDB getInstance() {
        return instance;
    }

    /*****************************************************************************************************
     * QUERYING SUPPORTED
     * Table Column Names
     ****************************************************************************************************/
    public static final String KEY_LISTING_ID = "listing_id";
    /**
     * Created and expiration dates are both INTEGER columns holding one number each.
     */
    public static final String KEY_LISTING_CREATED_DATE = "created_date";
    public static final String KEY_LISTING_EXPIRATION_DATE = "expiration_date";
    /**
     * Stored as an INTEGER code; this schema does not define what the codes mean.
     */
    public static final String KEY_LISTING_EXPIRATION_FORMAT = "expiration_format";
    public static final String KEY_LISTING_PRICE_PER_TICKET = "price_per_ticket";
    /**
     * Declared REAL, so SQLite turns a whole count into a floating value: 2 is stored and read
     * back as 2.0.
     */
    public static final String KEY_LISTING_QUANTITY = "quantity";
    public static final String KEY_LISTING_SPLIT_FORMAT = "split_format";
    public static final String KEY_LISTING_SELLER_NOTES = "seller_notes";
    /**
     * Kept in an INTEGER column because SQLite has no boolean type.
     */
    public static final String KEY_LISTING_ALERTS_FOR_NEW_BIDS = "alerts_for_new_bids";
    public static final String KEY_LISTING_PURCHASE_PRICE = "purchase_price";
    /**
     * Declared TEXT, unlike the REAL amounts around it, so readers get this fee back as a string.
     */
    public static final String KEY_LISTING_CONNECTION_FEE = "connection_fee";
    public static final String KEY_LISTING_SALES_TAX_ON_FEE = "sales_tax_on_fee";
    public static final String KEY_LISTING_ADMISSION_TAX = "admission_tax";
    public static final String KEY_LISTING_TOTAL_PRICE = "total_price";
    /*****************************************************************************************************
     * END QUERYING SUPPORTED
     ****************************************************************************************************/

    public static final String[] PROJECTION_ALL = new String[] {
            KEY_LISTING_ID,
            KEY_LISTING_CREATED_DATE,
            KEY_LISTING_EXPIRATION_DATE,
            KEY_LISTING_EXPIRATION_FORMAT,
            KEY_LISTING_PRICE_PER_TICKET,
            KEY_LISTING_QUANTITY,
            KEY_LISTING_SPLIT_FORMAT,
            KEY_LISTING_SELLER_NOTES,
            KEY_LISTING_ALERTS_FOR_NEW_BIDS,
            KEY_LISTING_PURCHASE_PRICE,
            KEY_LISTING_CONNECTION_FEE,
            KEY_LISTING_SALES_TAX_ON_FEE,
            KEY_LISTING_ADMISSION_TAX,
            KEY_LISTING_TOTAL_PRICE
    };

    public static final String TABLE_NAME = "flashseats_listing";
    /**
     * Numeric descending order on the key, so listing 1200 comes before listing 98.
     */
    public static final String SORT_ORDER_DEFAULT = KEY_LISTING_ID + " DESC";

    /**
     * INTEGER PRIMARY KEY makes listing_id the rowid, so each listing id can appear only once.
     */
    private final String DATABASE_CREATE =
            "CREATE TABLE " + TABLE_NAME + "(" +
                    KEY_LISTING_ID + " INTEGER PRIMARY KEY," +
                    KEY_LISTING_CREATED_DATE + " INTEGER," +
                    KEY_LISTING_EXPIRATION_DATE + " INTEGER," +
                    KEY_LISTING_EXPIRATION_FORMAT + " INTEGER," +
                    KEY_LISTING_PRICE_PER_TICKET + " REAL," +
                    KEY_LISTING_QUANTITY + " REAL," +
                    KEY_LISTING_SPLIT_FORMAT + " INTEGER," +
                    KEY_LISTING_SELLER_NOTES + " TEXT," +
                    KEY_LISTING_ALERTS_FOR_NEW_BIDS + " INTEGER," +
                    KEY_LISTING_PURCHASE_PRICE + " REAL," +
                    KEY_LISTING_CONNECTION_FEE + " TEXT," +
                    KEY_LISTING_SALES_TAX_ON_FEE + " REAL," +
                    KEY_LISTING_ADMISSION_TAX + " REAL," +
                    KEY_LISTING_TOTAL_PRICE + " REAL)";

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
        return KEY_LISTING_ID;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Has no IF NOT EXISTS, so it runs only for a new database or right after the drop in
        // onUpgrade.
        db.execSQL(DATABASE_CREATE);
    }

    /**
     * An upgrade drops the table and recreates it empty; the cache is filled again from the
     * service.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The versions are not checked, so any version change deletes every cached listing.
        db.execSQL("DROP TABLE IF EXISTS " + getTableName());
        onCreate(db);
    }
}
