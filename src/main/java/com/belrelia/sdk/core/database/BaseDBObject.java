/*
 * Contract that each table schema implements, so DatabaseHelper can create and upgrade every table
 * in one loop; the getters give the table name, default ORDER BY clause and key column for
 * queries.
 */
package com.belrelia.sdk.core.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Schema of one table of the SDK database: its name, key and default order, and how it is
 * created and upgraded.
 */
public interface BaseDBObject {

    String getTableName();

    String getSortOrderDefault();

    String getPrimaryKey();

    void onCreate(SQLiteDatabase db);

    void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
