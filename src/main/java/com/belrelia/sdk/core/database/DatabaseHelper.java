/*
 * Opens a single SQLite database holding every SDK table. onCreate and onUpgrade hand the open
 * database to each entry of TABLES in array order. Adding a table means adding its instance to
 * TABLES; existing installs only get it once the version is raised.
 */
package com.belrelia.sdk.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the SDK database and creates or upgrades every table in it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "axs_sdk_db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database the next time it
     * is opened.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Each entry is a shared singleton, and the array order is the order in which tables are
     * created and upgraded.
     */
    private static final BaseDBObject[] TABLES = new BaseDBObject[]{
            AXSOrderDB.getInstance(),
            AXSProductDB.getInstance(),
            AXSTicketDB.getInstance(),
            AXSEventDB.getInstance(),
            AXSVenueDB.getInstance(),
            FlashSeatsOrderDB.getInstance(),
            FlashSeatsTicketDB.getInstance(),
            FlashSeatsEventDB.getInstance(),
            FlashSeatsListingDB.getInstance(),
            FlashSeatsOfferDB.getInstance()
    };

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The writable database, opened (and created) on the first call.
     */
    public SQLiteDatabase getDb() {
        // The first call may run onCreate or onUpgrade, doing that disk work on the calling
        // thread; later calls return the already open database.
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (BaseDBObject table : TABLES) {
            table.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (BaseDBObject table : TABLES) {
            table.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
