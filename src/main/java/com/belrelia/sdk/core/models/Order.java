/*
 * Models one ticket order, built either from a database row or from a Gson map of an API response,
 * and flattens itself into ContentValues for storage. The row keeps only a JSON list of product
 * ids, not the products themselves.
 */
package com.belrelia.sdk.core.models;

import android.content.ContentValues;
import android.database.Cursor;

import com.belrelia.sdk.core.managers.ResourceManager;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Map;
import java.util.List;

public class Order extends BaseModel {

    private static final String TAG = Order.class.getSimpleName();

    private String orderId;

    private String orderNumber;

    private List<Product> products = new ArrayList<>();

    private String orderDate;

    private String orderStatus;

    private String userId;

    private String ticketingSystem;

    private Boolean isMultiDay;

    public Order() { }

    /**
     * The row holds no products or ticketingSystem, so the list stays empty and the system stays
     * null. is_multi_day counts as true only when it holds 1.
     */
    public Order(Cursor cursor) {
        this.orderId = cursor.getString(cursor.getColumnIndex("order_id"));
        this.orderNumber = cursor.getString(cursor.getColumnIndex("order_number"));
        this.userId = cursor.getString(cursor.getColumnIndex("user_id"));
        this.orderDate = cursor.getString(cursor.getColumnIndex("order_date"));
        this.orderStatus = cursor.getString(cursor.getColumnIndex("order_status"));
        this.isMultiDay = cursor.getInt(cursor.getColumnIndex("is_multi_day")) == 1;
    }

    public Order(LinkedTreeMap map) {
        // orderNumber is read first because each Product built below uses it as the prefix of its
        // id.
        this.orderNumber = (String) map.get("orderNumber");
        // The products array must be present, because it is iterated without a null check.
        ArrayList productArray = (ArrayList) map.get("products");
        for (Object product : productArray) {
            Product orderProduct = new Product(this.orderNumber, (LinkedTreeMap) product);
            this.products.add(orderProduct);
        }

        this.orderId = (String) map.get("uniqueOrderId");
        // The owner comes from the current UserPreference, not from the response.
        this.userId = UserPreference.getInstance().getUserId();

        // orderDate arrives as an object whose scalar field holds the date string; without that
        // object, orderDate stays null.
        Map orderDateMap = (Map) map.get("orderDate");
        if (orderDateMap != null) {
            this.orderDate = (String) orderDateMap.get("scalar");
        }
        this.orderStatus = (String) map.get("orderStateCode");
        // A missing isMultiDay leaves the field null.
        this.isMultiDay = (Boolean) map.get("isMultiDay");

        this.ticketingSystem = (String) map.get("system");
    }

    public Boolean getIsMultiDay() {
        return isMultiDay;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public List<Product> getProducts() {
        return products;
    }

    public String getTicketingSystem() {
        return ticketingSystem;
    }

    public String getUserId() {
        return userId;
    }

    public void setIsMultiDay(Boolean isMultiDay) {
        this.isMultiDay = isMultiDay;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("order_id", this.orderId);
        values.put("order_number", this.orderNumber);
        values.put("user_id", this.userId);
        values.put("order_date", this.orderDate);
        values.put("order_status", this.orderStatus);
        values.put("is_multi_day", this.isMultiDay);

        // Only the products' ids go into the row, as a JSON array of strings. ticketingSystem is
        // not written.
        List<String> productIds = new ArrayList<>();
        for (Product product : this.products) {
            productIds.add(product.getProductId());
        }
        values.put("product_ids", ResourceManager.getInstance().getGsonInstance().toJson(productIds));
        return values;
    }
}
