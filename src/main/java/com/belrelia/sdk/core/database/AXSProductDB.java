/*
 * Describes the product table for a SQLite helper through BaseDBObject. It provides column
 * constants and PROJECTION_ALL for queries, the CREATE statement that onCreate runs, and an
 * onUpgrade that drops and recreates the table. getInstance returns the one instance created at
 * class load.
 */
package com.belrelia.sdk.core.database;

import android.database.sqlite.SQLiteDatabase;

public class AXSProductDB implements BaseDBObject {

    // Object Type reference
    private static AXSProductDB instance = new AXSProductDB();

    private AXSProductDB() {
    }

    public static AXSProductDB getInstance() {
        return instance;
    }

    /*****************************************************************************************************
     * QUERYING SUPPORTED
     * Table Column Names
     ****************************************************************************************************/
    public static final String KEY_PRODUCT_ID = "product_id";
    public static final String KEY_PRODUCT_CODE = "product_code";
    public static final String KEY_PRODUCT_MOBILE_TICKETS_ENABLED = "mobile_tickets_enabled";
    public static final String KEY_PRODUCT_MOBILE_TICKETS_ENABLED_MESSAGE = "mobile_tickets_enabled_message";
    public static final String KEY_PRODUCT_TICKET_IDS = "ticket_ids";
    public static final String KEY_PRODUCT_EVENT_IDS = "event_ids";
    /*****************************************************************************************************
     * END QUERYING SUPPORTED
     ****************************************************************************************************/

    public static final String[] PROJECTION_ALL = new String[] {
            KEY_PRODUCT_ID,
            KEY_PRODUCT_CODE,
            KEY_PRODUCT_MOBILE_TICKETS_ENABLED,
            KEY_PRODUCT_MOBILE_TICKETS_ENABLED_MESSAGE,
            KEY_PRODUCT_TICKET_IDS,
            KEY_PRODUCT_EVENT_IDS
    };

    /**
     * mobile_tickets_enabled defaults to 0, so an insert that leaves it out stores 0; ticket_ids
     * and event_ids are single TEXT columns. The statement reads TABLE_NAME through getTableName
     * before that field's declaration, which works only because the literal-initialized final
     * field is a compile-time constant.
     */
    private final String DATABASE_CREATE =
            "CREATE TABLE " + getTableName() + "(" +
                    KEY_PRODUCT_ID + " TEXT PRIMARY KEY," +
                    KEY_PRODUCT_CODE + " TEXT," +
                    KEY_PRODUCT_MOBILE_TICKETS_ENABLED + " INTEGER DEFAULT 0," +
                    KEY_PRODUCT_MOBILE_TICKETS_ENABLED_MESSAGE + " TEXT," +
                    KEY_PRODUCT_TICKET_IDS + " TEXT," +
                    KEY_PRODUCT_EVENT_IDS + " TEXT);";

    public final String TABLE_NAME = "product";
    /**
     * product_id is TEXT, so descending order compares ids as strings.
     */
    public final String SORT_ORDER_DEFAULT = KEY_PRODUCT_ID + " DESC";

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
        return KEY_PRODUCT_ID;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every row is dropped on upgrade whatever the versions are, and onCreate then rebuilds
        // the empty table.
        db.execSQL("DROP TABLE IF EXISTS " + getTableName());
        onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DATABASE_CREATE);
    }
}
