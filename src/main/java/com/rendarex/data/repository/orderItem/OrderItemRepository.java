/*
 * Stores and reads local OrderItemDbReference rows through an ORMLite DAO obtained from
 * DatabaseHelper. Each method opens its own DatabaseHelper from the injected context, does one
 * task and closes it, so no helper is kept between calls. Reads come as a plain list or as a
 * deferred Flowable; writes either log failures or throw SQLException to the caller, depending on
 * the method.
 */
package com.rendarex.data.repository.orderItem;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.rendarex.data.database.DatabaseHelper;
import com.rendarex.data.database.model.OrderItemDbReference;
import com.rendarex.data.di.RendaRexData;

import io.reactivex.Flowable;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

import org.reactivestreams.Publisher;

public class OrderItemRepository {

    Context context;

    public OrderItemRepository() {
        RendaRexData.getComponent().inject(this);
    }

    public List<OrderItemDbReference> getOrderItemDbReferenceInDb() {
        // Stays null if the query fails, so callers get null rather than an empty list on error.
        List<OrderItemDbReference> orderItemDbReferences = null;

        try {
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            Dao<OrderItemDbReference, Integer> orderItemDao = databaseHelper.getOrderItemDao();
            orderItemDbReferences = orderItemDao.queryForAll();
            databaseHelper.close();
        } catch (SQLException | NullPointerException e) {
            // Both database errors and null-pointer failures are logged and swallowed here, so the
            // caller sees only the null result.
            Log.e("OrderItemRepository", "saveItemToDB: ", e);
        }

        return orderItemDbReferences;
    }

    public Flowable<List<OrderItemDbReference>> getOrderItemDbReferenceInDbSingle() {
        // defer runs the query on each subscription rather than when this method is called, so
        // each subscriber sees the rows as of its own subscribe; an exception thrown in call()
        // reaches the subscriber as onError.
        return Flowable.defer(new Callable<Publisher<List<OrderItemDbReference>>>() {
            @Override
            public Publisher<List<OrderItemDbReference>> call() throws Exception {
                DatabaseHelper databaseHelper = new DatabaseHelper(context);
                Dao<OrderItemDbReference, Integer> orderItemDao = databaseHelper.getOrderItemDao();
                List<OrderItemDbReference> result = orderItemDao.queryForAll();
                databaseHelper.close();

                // emit the whole list as a single item
                return Flowable.<List<OrderItemDbReference>>just(result);
            }
        });
    }

    /**
     * The flag is set on the passed object before the update, so the caller's instance is changed
     * even if the update then throws.
     */
    public void markOrderItemReferenceRedeemed(OrderItemDbReference orderItemDbReference) throws SQLException {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        Dao<OrderItemDbReference, Integer> orderItemDao = databaseHelper.getOrderItemDao();
        orderItemDbReference.setRedeemed(true);
        orderItemDao.update(orderItemDbReference);
        databaseHelper.close();
    }

    /**
     * Deletes the saved reference, so its item is no longer hidden from the order lists.
     */
    public void deleteOrderItemReference(OrderItemDbReference orderItemDbReference) throws SQLException {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        databaseHelper.getOrderItemDao().delete(orderItemDbReference);
        databaseHelper.close();
    }

    /**
     * Writes one row per id in orderItems, all sharing the same redemption key, order reference,
     * redeemed flag and time; createOrUpdate updates a row with a matching id instead of inserting
     * a second one.
     */
    public void saveItemToDB(String redemptionKey, List<Integer> orderItems, String orderRef, boolean isRedeemed, String redeemedAt) {
        try {
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            Dao<OrderItemDbReference, Integer> orderItemDao = databaseHelper.getOrderItemDao();

            // A null list or null element raises NullPointerException, which is caught and logged;
            // rows written before a failure stay saved, since no transaction wraps the loop.
            for (Integer orderItem: orderItems) {
                OrderItemDbReference orderItemRef = new OrderItemDbReference(orderItem.intValue(), redemptionKey, orderRef, isRedeemed, redeemedAt);
                orderItemDao.createOrUpdate(orderItemRef);
            }
            databaseHelper.close();

        } catch (SQLException | NullPointerException e) {
            Log.e("OrderItemRepository", "saveItemToDB: ", e);
        }
    }
}
