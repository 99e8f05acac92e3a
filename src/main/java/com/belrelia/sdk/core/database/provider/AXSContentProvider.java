package com.belrelia.sdk.core.database.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.belrelia.sdk.core.database.AXSEventDB;
import com.belrelia.sdk.core.database.AXSOrderDB;
import com.belrelia.sdk.core.database.AXSProductDB;
import com.belrelia.sdk.core.database.AXSTicketDB;
import com.belrelia.sdk.core.database.AXSVenueDB;
import com.belrelia.sdk.core.database.BaseDBObject;
import com.belrelia.sdk.core.database.DatabaseHelper;
import com.belrelia.sdk.core.database.FlashSeatsEventDB;
import com.belrelia.sdk.core.database.FlashSeatsListingDB;
import com.belrelia.sdk.core.database.FlashSeatsOfferDB;
import com.belrelia.sdk.core.database.FlashSeatsOrderDB;
import com.belrelia.sdk.core.database.FlashSeatsTicketDB;

/**
 * Serves the SDK's AXS and FlashSeats tables through one content URI per table, and works on the
 * database handle opened in onCreate.
 */
public class AXSContentProvider extends ContentProvider
{
    //Various uri definitions
    public static Uri
            EVENTS_URI,
            VENUES_URI,
            ORDER_URI,
            TICKET_URI,
            PRODUCT_URI,
            FLASHSEATS_ORDER_URI,
            FLASHSEATS_EVENTS_URI,
            FLASHSEATS_TICKET_URI,
            FLASHSEATS_LISTING_URI,
            FLASHSEATS_OFFER_URI;


    private SQLiteDatabase db;
    private DatabaseHelper dbHelper;
    /**
     * Used as the log tag for the upsert messages in insertRow.
     */
    private String TAG = AXSContentProvider.class.getSimpleName();
    private static String baseAuthority;

    /**
     * Provider path
     */
    private static final String PATH = "axs";

    /**
     * URI Codes - AXS Tables
     */
    private static final int
        AXS_ORDERS_LIST = 0,
        AXS_PRODUCTS_LIST = 1,
        AXS_TICKETS_LIST = 2,
        AXS_EVENTS_LIST = 3,
        AXS_VENUES_LIST = 4;

    /**
     * URI Codes - FlashSeats Tables
     */
    private static final int
            FLASHSEATS_ORDERS_LIST = 5,
            FLASHSEATS_TICKETS_LIST = 6,
            FLASHSEATS_EVENTS_LIST = 7,
            FLASHSEATS_LISTINGS_LIST = 8,
            FLASHSEATS_OFFERS_LIST = 9;
    /**
     * ContentProvider Details
     */
    private static final String DATABASE_NAME = "axs_sdk_db";

    /**
     * Create and initialize URI_MATCHER object to check for correct URIs.
     * URI Matching compares the given URI to the ones in the UriMatcher (create below)
     *
     */
    private static final UriMatcher URI_MATCHER  = new UriMatcher(UriMatcher.NO_MATCH);


    /**
     * Must run before the provider is used: the URI fields stay null and URI_MATCHER matches
     * nothing until an authority is set.
     */
    public static void setProviderAuthority(String authority)
    {
        baseAuthority = authority;

        ORDER_URI = Uri.parse("content://" + baseAuthority + "/" + AXSOrderDB.getInstance().getTableName());
        PRODUCT_URI = Uri.parse("content://" + baseAuthority + "/" + AXSProductDB.getInstance().getTableName());
        TICKET_URI = Uri.parse("content://" + baseAuthority + "/" + AXSTicketDB.getInstance().getTableName());
        EVENTS_URI = Uri.parse("content://" + baseAuthority + "/" + AXSEventDB.getInstance().getTableName());
        VENUES_URI = Uri.parse("content://" + baseAuthority + "/" + AXSVenueDB.getInstance().getTableName());

        FLASHSEATS_ORDER_URI = Uri.parse("content://" + baseAuthority + "/" + FlashSeatsOrderDB.getInstance().getTableName());
        FLASHSEATS_TICKET_URI = Uri.parse("content://" + baseAuthority + "/" + FlashSeatsTicketDB.getInstance().getTableName());
        FLASHSEATS_EVENTS_URI = Uri.parse("content://" + baseAuthority + "/" + FlashSeatsEventDB.getInstance().getTableName());
        FLASHSEATS_LISTING_URI = Uri.parse("content://" + baseAuthority + "/" + FlashSeatsListingDB.getInstance().getTableName());
        FLASHSEATS_OFFER_URI = Uri.parse("content://" + baseAuthority + "/" + FlashSeatsOfferDB.getInstance().getTableName());

        // Each table name is added to the matcher under its list code, and the switch blocks in
        // delete, insert, query and update dispatch on these codes.
        URI_MATCHER.addURI(baseAuthority, AXSOrderDB.getInstance().getTableName(), AXS_ORDERS_LIST);
        URI_MATCHER.addURI(baseAuthority, AXSProductDB.getInstance().getTableName(), AXS_PRODUCTS_LIST);
        URI_MATCHER.addURI(baseAuthority, AXSTicketDB.getInstance().getTableName(), AXS_TICKETS_LIST);
        URI_MATCHER.addURI(baseAuthority, AXSEventDB.getInstance().getTableName(), AXS_EVENTS_LIST);
        URI_MATCHER.addURI(baseAuthority, AXSVenueDB.getInstance().getTableName(), AXS_VENUES_LIST);
        URI_MATCHER.addURI(baseAuthority, FlashSeatsOrderDB.getInstance().getTableName(), FLASHSEATS_ORDERS_LIST);
        URI_MATCHER.addURI(baseAuthority, FlashSeatsTicketDB.getInstance().getTableName(), FLASHSEATS_TICKETS_LIST);
        URI_MATCHER.addURI(baseAuthority, FlashSeatsEventDB.getInstance().getTableName(), FLASHSEATS_EVENTS_LIST);
        URI_MATCHER.addURI(baseAuthority, FlashSeatsListingDB.getInstance().getTableName(), FLASHSEATS_LISTINGS_LIST);
        // Calling this again adds the new entries to the same static matcher; entries for an
        // earlier authority are kept.
        URI_MATCHER.addURI(baseAuthority, FlashSeatsOfferDB.getInstance().getTableName(), FLASHSEATS_OFFERS_LIST);

    }


    /**
     * Delete an entry from the DB based on the given criteria
     * @see ContentProvider#delete()
     *
     * @param uri           URI Info
     * @param selection     Selection Query
     * @param selectionArgs Selection Arguments
     * @return              The number of records deleted
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        String path;
        // An unknown URI deletes nothing and returns 0.
        switch(URI_MATCHER.match(uri)){
            case AXS_ORDERS_LIST:
                path = AXSOrderDB.getInstance().getTableName();
                return deleteRow(uri, path, selection, selectionArgs);
            case AXS_PRODUCTS_LIST:
                path = AXSProductDB.getInstance().getTableName();
                return deleteRow(uri, path, selection, selectionArgs);
            case AXS_TICKETS_LIST:
                path = AXSTicketDB.getInstance().getTableName();
                return deleteRow(uri, path, selection, selectionArgs);
            case AXS_EVENTS_LIST:
                path = AXSEventDB.getInstance().getTableName();
                return deleteRow(uri, path, selection, selectionArgs);
            case AXS_VENUES_LIST:
                path = AXSVenueDB.getInstance().getTableName();
                return deleteRow(uri, path, selection, selectionArgs);
            case FLASHSEATS_ORDERS_LIST:
                path = FlashSeatsOrderDB.getInstance().getTableName();
                return deleteRow(uri, path, selection, selectionArgs);
            case FLASHSEATS_TICKETS_LIST:
                path = FlashSeatsTicketDB.getInstance().getTableName();
                return deleteRow(uri, path, selection, selectionArgs);
            case FLASHSEATS_EVENTS_LIST:
                path = FlashSeatsEventDB.getInstance().getTableName();
                return deleteRow(uri, path, selection, selectionArgs);
            case FLASHSEATS_LISTINGS_LIST:
                path = FlashSeatsListingDB.getInstance().getTableName();
                return deleteRow(uri, path, selection, selectionArgs);
            case FLASHSEATS_OFFERS_LIST:
                path = FlashSeatsOfferDB.getInstance().getTableName();
                return deleteRow(uri, path, selection, selectionArgs);
            default:
                return 0;
        }
    }

    /**
     * Helper method for deleting
     */
    private int deleteRow(Uri uri, String table, String selection, String[] selectionArgs)
    {
        // Any error from the delete is caught and reported as 0, the same value as a delete that
        // matched no rows.
        int rowsDeleted;
        //delete the row
        try {
           rowsDeleted = db.delete(table, selection, selectionArgs);
        } catch (Exception e) {
            return 0;
        }

        // Listeners on the URI are told of the change only when at least one row was deleted.
        if( rowsDeleted > 0 )
        {

            //In the event that the tuple was ACTUALLY deleted, notify all
            //listeners that are observing it's URI
            getContext().getContentResolver().notifyChange(uri, null);
            // Following the contract above, the number of deleted rows is returned.
            return rowsDeleted;
        } else {
            //if no row existed for deletion, return 0
            return 0;
        }

    }

    /**
     * Helper method for updating
     */
    private int updateRow(Uri uri, String table, ContentValues values, String selection, String[] selectionArgs)
    {
        // Like deleteRow, this returns the real number of updated rows, and 0 if the update
        // throws.
        int rowsUpdated;
        try {
            rowsUpdated = db.update(table, values, selection, selectionArgs);
        } catch (Exception e) {
            return 0;
        }

        // Observers are told of the change only when at least one row changed.
        if( rowsUpdated > 0 )
        {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }

    /**
     * Given a URI, return the associated MIME TYPE
     *
     * @param uri   URI
     * @return      MIME TYPE
     */
    @Override
    public String getType(Uri uri)
    {
        return null;
    }


    /**
     * Insert new data into the provider
     * @see ContentProvider#insert()
     *
     * @param uri       URI
     * @param values    List of values to insert
     * @return          The URI or null
     */
    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        Uri _uri;
        BaseDBObject insertTable;
        switch(URI_MATCHER.match(uri)){
            case AXS_ORDERS_LIST:
                insertTable = AXSOrderDB.getInstance();
                _uri = insertRow(uri, insertTable, values);
                break;
            case AXS_PRODUCTS_LIST:
                insertTable = AXSProductDB.getInstance();
                _uri = insertRow(uri, insertTable, values);
                break;
            case AXS_TICKETS_LIST:
                insertTable = AXSTicketDB.getInstance();
                _uri = insertRow(uri, insertTable, values);                break;
            case AXS_EVENTS_LIST:
                insertTable = AXSEventDB.getInstance();
                _uri = insertRow(uri, insertTable, values);
                break;
            case AXS_VENUES_LIST:
                insertTable = AXSVenueDB.getInstance();
                _uri = insertRow(uri, insertTable, values);
                break;
            case FLASHSEATS_ORDERS_LIST:
                insertTable = FlashSeatsOrderDB.getInstance();
                _uri = insertRow(uri, insertTable, values);
                break;
            case FLASHSEATS_TICKETS_LIST:
                insertTable = FlashSeatsTicketDB.getInstance();
                _uri = insertRow(uri, insertTable, values);
                break;
            case FLASHSEATS_EVENTS_LIST:
                insertTable = FlashSeatsEventDB.getInstance();
                _uri = insertRow(uri, insertTable, values);
                break;
            case FLASHSEATS_LISTINGS_LIST:
                insertTable = FlashSeatsListingDB.getInstance();
                _uri = insertRow(uri, insertTable, values);
                break;
            case FLASHSEATS_OFFERS_LIST:
                insertTable = FlashSeatsOfferDB.getInstance();
                _uri = insertRow(uri, insertTable, values);
                break;
            default:
                _uri = null;
                break;
        }
        // Both an unknown URI and a failed insertRow give null here, and each is reported to the
        // caller as an SQLException.
        if(_uri == null){
            throw new SQLException("Problem while inserting into uri: " + uri);
        }
        return _uri;
    }

    /**
     * Helper method to do insertions
     * @param uri       The URI Object
     * @param table     The table to insert into or update
     * @param values    List of values to insert
     * @return          The URI or null
     */
    private Uri insertRow(Uri uri, BaseDBObject table, ContentValues values){
        long row;
        Cursor c;
        String where, updateTable;
        String[] selectionArgs;

        try{
            updateTable = table.getTableName().toString();
            // Looks up the row by primary key first so that insert acts as an upsert: a new key is
            // inserted and an existing key is updated in place.
            c = db.query(
                    updateTable,
                    null,
                    table.getPrimaryKey() + "=?",
                    new String[] { String.valueOf(values.get(table.getPrimaryKey())) },
                    null,
                    null,
                    null);
            int count = c.getCount();
            c.close();
            // With no match the values are inserted as a new row; db.insert returns the new row
            // id, or -1 on failure, which the row > 0 check below treats as a failure.
            if(count == 0){ //Empty, so new row
                Log.i(TAG, String.format("%s:%s not found in the '%s' table, inserting new record", table.getPrimaryKey(), values.get(table.getPrimaryKey()), table.getTableName()));
                row = db.insert(table.getTableName(), null, values);
            } else {
                Log.i(TAG, String.format("%s:%s is already in the '%s' table, updating existing record", table.getPrimaryKey(), values.get(table.getPrimaryKey()), table.getTableName()));
                where =  table.getPrimaryKey() + "=?";
                // The update branch reads the key with getAsString rather than String.valueOf, so
                // both branches must keep giving the same text for the same key.
                selectionArgs = new String[] { values.getAsString(table.getPrimaryKey()) };
                // On update, row holds the count of changed rows, not a row id, so any count above
                // zero counts as success here.
                row = db.update(table.getTableName(), values, where, selectionArgs);
            }

        }catch(Exception e){
            Log.e("DB_ERROR", e.toString());
            row=0;
        }
        // Observers of the URI are told of the change only when a row was written; the same URI is
        // then returned to the caller.
        if(row > 0){
            getContext().getContentResolver().notifyChange(uri, null);
            return uri;
        }
        return null;
    }

    /**
     * Initialize the ContentProvider
     * @see ContentProvider#onCreate()
     */
    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());

        // The provider needs a writable database: a null or read-only handle makes onCreate report
        // failure.
        db = dbHelper.getDb();
        // permissions to be writable
        if(db == null){
            return false;
        } else if (db.isReadOnly())
        {
            // A read-only handle is closed and cleared so no later call can use it.
            db.close();
            db = null;
            return false;
        }
        return true;
    }

    /**
     * Query the database and return an ordered set of records
     * @see ContentProvider#query()
     */
    @Override
    public Cursor query(
            Uri uri,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder)
    {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch(URI_MATCHER.match(uri))
        {
            case AXS_ORDERS_LIST:
                // The table name is quoted because order is an SQL keyword and cannot be used bare
                // as a table name.
                qb.setTables("'order'");
                // If no sort order is specified use the default
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "order_date DESC";
                }
                break;
            case AXS_PRODUCTS_LIST:
                qb.setTables("product");
                // If no sort order is specified use the default
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "product_id DESC";
                }
                break;
            case AXS_TICKETS_LIST:
                qb.setTables("ticket");
                // If no sort order is specified use the default
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "ticket_id DESC";
                }
                break;
            case AXS_EVENTS_LIST:
                qb.setTables("event");
                // If no sort order is specified use the default
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "event_id DESC";
                }
                break;

            case AXS_VENUES_LIST:
                qb.setTables("venue");
                // If no sort order is specified use the default
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "venue_id DESC";
                }
                break;
            case FLASHSEATS_ORDERS_LIST:
                qb.setTables("flashseats_order");
                // If no sort order is specified use the default
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "order_id DESC";
                }
                break;
            case FLASHSEATS_TICKETS_LIST:
                qb.setTables("flashseats_ticket");
                // If no sort order is specified use the default
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "ticket_id DESC";
                }
                break;
            case FLASHSEATS_EVENTS_LIST:
                qb.setTables("flashseats_event");
                // If no sort order is specified use the default
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "event_id DESC";
                }
                break;
            case FLASHSEATS_LISTINGS_LIST:
                qb.setTables("flashseats_listing");
                // If no sort order is specified use the default
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "listing_id DESC";
                }
                break;
            case FLASHSEATS_OFFERS_LIST:
                qb.setTables("flashseats_offer");
                // If no sort order is specified use the default
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "offer_id DESC";
                }
                break;
            default:
                break;
        }

        // Selection and arguments are passed through unchanged, and rows are sorted by the
        // caller's order or by the default chosen above.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);

        // make sure that potential listeners are getting notified
        c.setNotificationUri(getContext().getContentResolver(), uri);

        return c;
    }

    /**
     * Update the DB
     * @see ContentProvider#update()
     *
     * Helper: ContentValues class is used to store a set of values that the
     * ContentResolver can process.
     *
     * @param uri               URI Object
     * @param values            Values to update
     * @param selection         SQL statement
     * @param selectionArgs     Arguments for SQL statement
     * @return                  Number of records updated
     */
    @Override
    public int update(
            Uri uri,
            ContentValues values,
            String selection,
            String[] selectionArgs)
    {
        String path;
        // An unknown URI updates nothing and returns 0.
        switch(URI_MATCHER.match(uri)) {
            case AXS_ORDERS_LIST:
                path = AXSOrderDB.getInstance().getTableName();
                return updateRow(uri, path, values, selection, selectionArgs);
            case AXS_PRODUCTS_LIST:
                path = AXSProductDB.getInstance().getTableName();
                return updateRow(uri, path, values, selection, selectionArgs);
            case AXS_TICKETS_LIST:
                path = AXSTicketDB.getInstance().getTableName();
                return updateRow(uri, path, values, selection, selectionArgs);
            case AXS_EVENTS_LIST:
                path = AXSEventDB.getInstance().getTableName();
                return updateRow(uri, path, values, selection, selectionArgs);
            case AXS_VENUES_LIST:
                path = AXSVenueDB.getInstance().getTableName();
                return updateRow(uri, path, values, selection, selectionArgs);
            case FLASHSEATS_ORDERS_LIST:
                path = FlashSeatsOrderDB.getInstance().getTableName();
                return updateRow(uri, path, values, selection, selectionArgs);
            case FLASHSEATS_TICKETS_LIST:
                path = FlashSeatsTicketDB.getInstance().getTableName();
                return updateRow(uri, path, values, selection, selectionArgs);
            case FLASHSEATS_EVENTS_LIST:
                path = FlashSeatsEventDB.getInstance().getTableName();
                return updateRow(uri, path, values, selection, selectionArgs);
            case FLASHSEATS_LISTINGS_LIST:
                path = FlashSeatsListingDB.getInstance().getTableName();
                return updateRow(uri, path, values, selection, selectionArgs);
            case FLASHSEATS_OFFERS_LIST:
                path = FlashSeatsOfferDB.getInstance().getTableName();
                return updateRow(uri, path, values, selection, selectionArgs);
            default:
                return 0;        }
    }
}
