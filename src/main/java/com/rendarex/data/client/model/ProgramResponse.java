/*
 * Gson target for a reply holding a success flag, the integer "show" field and a nested Offer
 * object.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;
import com.rendarex.data.model.Offer;

import lombok.Data;

@Data
public class ProgramResponse {

    @SerializedName(value = "success")
    private boolean success;
    @SerializedName(value = "show")
    private int show;
    @SerializedName(value = "offer")
    private Offer offer;
}
