/*
 * Gson model for a reply carrying a success flag, a numeric id and a short address string.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class AddressResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("id")
    private int id;

    @SerializedName("short_address")
    private String shortAddress;

}
