/*
 * Gson model for a live photo reply: success flag, a long from the changes key, a loyalty group
 * name and the photo items.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;
import com.rendarex.data.model.LivePhoto;

import java.util.List;

import lombok.Data;

@Data
public class LivePhotoResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("changes")
    private long timeChange;

    @SerializedName("loyalty_group_name")
    private String loyaltyGroupName;

    @SerializedName("items")
    private List<LivePhoto> livePhotoList;

}
