/*
 * Gson model for a location reply holding a success flag and a list of location groups.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;
import com.rendarex.data.model.LocationGroup;

import java.util.List;

import lombok.Data;

@Data
public class LocationResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("location_groups")
    private List<LocationGroup> locationGroupList;

}
