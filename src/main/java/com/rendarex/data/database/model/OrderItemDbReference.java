/*
 * Records, per order item id, the owning user, its pin and whether and when it was redeemed,
 * persisted by ORMLite in the OrderItemDbReference table with Lombok-generated accessors.
 */
package com.rendarex.data.database.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import lombok.Data;

@Data
@DatabaseTable(tableName = "OrderItemDbReference")
public class OrderItemDbReference {

    @DatabaseField(id = true, columnName = "itemId")
    private int itemId;

    @DatabaseField(columnName = "userId")
    private String userId;

    @DatabaseField(columnName = "pin")
    private String pin;

    /**
     * Primitive, so the no-arg constructor leaves it false; redeemTime is stored as an unparsed
     * string.
     */
    @DatabaseField(columnName = "redeemed")
    private boolean redeemed;

    @DatabaseField(columnName = "redeemTime")
    private String redeemTime;

    public OrderItemDbReference() {
    }

    public OrderItemDbReference(int itemId, String userId, String pin, boolean redeemed, String redeemTime) {
        this.itemId = itemId;
        this.userId = userId;
        this.pin = pin;
        this.redeemed = redeemed;
        this.redeemTime = redeemTime;
    }
}
