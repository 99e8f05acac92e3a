package com.rendarex.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.rendarex.data.database.model.BasketItem;
import com.rendarex.data.database.model.EventItem;
import com.rendarex.data.database.model.OrderItemDbReference;
import com.rendarex.data.model.Page;
import com.rendarex.data.model.RecordedUserAction;
import com.rendarex.data.model.SavedEvent;

import java.sql.SQLException;

/**
 * Owns one SQLite file whose schema is built from the ORMLite-annotated model classes; DAOs are
 * created lazily and cached until close().
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private Dao<OrderItemDbReference, Integer> orderItemDao = null;
    private Dao<RecordedUserAction, Integer> recordedActionDao = null;
    private Dao<Page, Integer> pageDao = null;
    private Dao<SavedEvent, Integer> savedEventsDao= null;
    private RuntimeExceptionDao<BasketItem, Integer> basketItemDao = null;
    private RuntimeExceptionDao<EventItem, Integer> eventDao = null;

    public DatabaseHelper(Context context) {
        // The application context is used so the helper never holds an Activity alive. Raising the
        // version (45) triggers onUpgrade, which wipes every table.
        super(context.getApplicationContext(), "alriza.db", null, 45);
    }

    /**
     * Failures are only logged, so callers cannot tell whether the table was emptied.
     */
    private void clearTableLogged(Class<?> table) {
        try {
            TableUtils.clearTable(connectionSource, table);
        } catch (SQLException e) {
            Log.e("alriza Database", "Can't clear table "+ table.getName(), e);
            e.printStackTrace();
        }
    }

    public void clearBasketItem() {
        clearTableLogged(BasketItem.class);
    }

    public void clearSavedEvent() {
        clearTableLogged(SavedEvent.class);
    }

    /**
     * Unlike clearTableLogged, this reports failure to the caller through the return value instead
     * of logging it.
     */
    public boolean clearTable(Class clazz) {
        try {

            ConnectionSource connection = getConnectionSource();
            TableUtils.clearTable(connection, clazz);
            return true;

        } catch (SQLException e) {

            e.printStackTrace();

        }
        return false;
    }

    @Override
    public void close() {
        // The cached DAOs are nulled so the next getter call builds a fresh one against the
        // reopened connection instead of reusing a stale one.
        super.close();

        orderItemDao = null;
        recordedActionDao = null;
        pageDao = null;
        savedEventsDao = null;
        basketItemDao = null;
        eventDao = null;
    }
    /**
     * Returns the Database Access Object (DAO) for our BasketItem class. It will create it or just give the cached
     * value.
     */
    public RuntimeExceptionDao<BasketItem, Integer> getBasketItemIntegerDao() {
        // Lazy creation without synchronization; concurrent first calls may each build a DAO, and
        // the last assignment wins.
        if (basketItemDao == null) {
            basketItemDao = getRuntimeExceptionDao(BasketItem.class);
        }
        return basketItemDao;
    }


    /**
     * Returns a cached DAO that wraps SQLException in a RuntimeException, so callers need no
     * checked-exception handling.
     */
    public RuntimeExceptionDao<EventItem, Integer> getEventDao() {
        if (eventDao == null) {
            eventDao = getRuntimeExceptionDao(EventItem.class);
        }
        return eventDao;
    }

    /**
     * Returns the Database Access Object (DAO) for our OrderItem class. It will create it or just give the cached
     * value.
     */
    public Dao<OrderItemDbReference, Integer> getOrderItemDao() throws SQLException {
        if (orderItemDao == null) {
            orderItemDao = getDao(OrderItemDbReference.class);
        }
        return orderItemDao;
    }

    /**
     * Returns the Database Access Object (DAO) for our Page class. It will create it or just give the cached
     * value.
     */
    public Dao<Page, Integer> getPageDao() throws SQLException {
        if (pageDao == null) {
            pageDao = getDao(Page.class);
        }
        return pageDao;
    }

    /**
     * Returns the Database Access Object (DAO) for our RecordedUserAction class. It will create it or just give the cached
     * value.
     */
    public Dao<RecordedUserAction, Integer> getRecordedActionDao() throws SQLException {
        if (recordedActionDao == null) {
            recordedActionDao = getDao(RecordedUserAction.class);
        }
        return recordedActionDao;
    }

    /**
     * Returns the Database Access Object (DAO) for our SavedEvent class. It will create it or just give the cached
     * value.
     */
    public Dao<SavedEvent, Integer> getSavedEventsDao() throws SQLException {
        if (savedEventsDao == null) {
            savedEventsDao = getDao(SavedEvent.class);
        }
        return savedEventsDao;
    }

    /**
     * This is used to create the database.
     */
    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // A failure here is rethrown unchecked, so the database is never opened with only some
        // tables present.
        try {

            Log.d("alriza Database", "Tables created in alriza.db");

            // The database will store a table for the OrderItem model. Helpers that open a new file
            // at once from several threads each get here, so a table may already stand.
            TableUtils.createTableIfNotExists(connectionSource, OrderItemDbReference.class);
            TableUtils.createTableIfNotExists(connectionSource, RecordedUserAction.class);
            TableUtils.createTableIfNotExists(connectionSource, Page.class);
            TableUtils.createTableIfNotExists(connectionSource, SavedEvent.class);
            TableUtils.createTableIfNotExists(connectionSource, BasketItem.class);
            TableUtils.createTableIfNotExists(connectionSource, EventItem.class);

        } catch (SQLException e) {

            Log.e("alriza Database", "Can't create database", e);

            throw new RuntimeException(e);

        }
    }

    /**
     * Drops all tables and creates them again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // No migration is done: every version change discards all stored baskets, saved events,
        // pages, recorded actions and orders.
        try {

            // The ignoreErrors flag lets a drop of a table that does not exist yet proceed instead
            // of aborting the upgrade.
            TableUtils.dropTable(connectionSource, BasketItem.class, true);
            TableUtils.dropTable(connectionSource, SavedEvent.class, true);
            TableUtils.dropTable(connectionSource, Page.class, true);
            TableUtils.dropTable(connectionSource, RecordedUserAction.class, true);
            TableUtils.dropTable(connectionSource, OrderItemDbReference.class, true);
            TableUtils.dropTable(connectionSource, EventItem.class, true);
            // The inherited onCreate(db) hands over to onCreate(db, connectionSource), which
            // rebuilds every table.
            onCreate(db);

        } catch (SQLException e) {

            Log.e("alriza Database", "Impossible to drop database", e);

            throw new RuntimeException(e);

        }
    }
}
