/*
 * Describes the order table for a SQLite helper through BaseDBObject. It provides column constants
 * and PROJECTION_ALL, a CREATE statement that onCreate runs, and an onUpgrade that drops and
 * recreates the table. The single instance is created when the class loads and returned by
 * getInstance.
 */
package com.belrelia.sdk.core.database;

import android.database.sqlite.SQLiteDatabase;

public class AXSOrderDB implements BaseDBObject {

    // Object Type reference
    private static AXSOrderDB instance = new AXSOrderDB();

    private AXSOrderDB() {
    }

    public static AXSOrderDB getInstance() {
        return instance;
    }

    /**
     * Quoted because ORDER is an SQL keyword; the quotes become part of every statement built from
     * getTableName, such as CREATE TABLE 'order'(...).
     */
    public static final String TABLE_NAME = "'order'";
    /**
     * Refers to KEY_ORDER_DATE before its declaration, which compiles because that field is a
     * constant. It sorts newest first only as far as the TEXT order_date strings sort in date
     * order.
     */
    public static final String SORT_ORDER_DEFAULT = AXSOrderDB.KEY_ORDER_DATE + " DESC";

    /*****************************************************************************************************
     * QUERYING SUPPORTED
     * Table Column Names
     ****************************************************************************************************/
    public static final String KEY_ORDER_ID = "order_id";
    public static final String KEY_ORDER_NUMBER = "order_number";
    public static final String KEY_ORDER_STATUS = "order_status";
    public static final String KEY_ORDER_DATE = "order_date";
    public static final String KEY_ORDER_IS_MULTI_DAY = "is_multi_day";
    public static final String KEY_ORDER_USER_ID = "user_id";
    public static final String KEY_ORDER_PRODUCT_IDS = "product_ids";
    /*****************************************************************************************************
     * END QUERYING SUPPORTED
     ****************************************************************************************************/

    public static final String[] PROJECTION_ALL = new String[] {
            KEY_ORDER_ID,
            KEY_ORDER_NUMBER,
            KEY_ORDER_STATUS,
            KEY_ORDER_DATE,
            KEY_ORDER_IS_MULTI_DAY,
            KEY_ORDER_USER_ID,
            KEY_ORDER_PRODUCT_IDS
    };

    /**
     * is_multi_day and user_id get INTEGER affinity; the other five columns are TEXT, with
     * order_id as the primary key.
     */
    private final String DATABASE_CREATE =
            "CREATE TABLE " + getTableName() + "(" +
                    KEY_ORDER_ID + " TEXT PRIMARY KEY," +
                    KEY_ORDER_NUMBER + " TEXT," +
                    KEY_ORDER_STATUS + " TEXT," +
                    KEY_ORDER_DATE + " TEXT," +
                    KEY_ORDER_IS_MULTI_DAY + " INTEGER," +
                    KEY_ORDER_USER_ID + " INTEGER," +
                    KEY_ORDER_PRODUCT_IDS + " TEXT);";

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
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops and rebuilds the table on any version change, so every stored order is lost.
        db.execSQL("DROP TABLE IF EXISTS " + getTableName());
        onCreate(db);
    }
}
