/*
 * Maps a JSON reply whose items key holds a single Tiers object, not a list, alongside a success
 * flag.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;
import com.rendarex.data.model.Tiers;

import lombok.Data;

@Data
public class TiersResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("items")
    private Tiers tiers;
}
