/*
 * Holds a parsed order reply from Gson: a success flag, a user id, the "items" array as Order
 * objects and "pip_groups" as RedemptionGroup objects, with Lombok-generated accessors.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;
import com.rendarex.data.model.Order;
import com.rendarex.data.model.RedemptionGroup;

import java.util.List;

import lombok.Data;

@Data
public class OrderResponse {

    @SerializedName(value = "success")
    private boolean success;
    @SerializedName(value = "user_id")
    private String userId;
    @SerializedName(value = "items")
    private List<Order> orderList;
    @SerializedName(value = "pip_groups")
    private List<RedemptionGroup> redemptionGroupList;
}
