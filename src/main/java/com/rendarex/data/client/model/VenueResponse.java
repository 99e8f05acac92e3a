/*
 * Maps a JSON reply whose items array becomes a list of Venue objects, alongside a success flag.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;
import com.rendarex.data.model.Venue;

import java.util.List;

import lombok.Data;

@Data
public class VenueResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("items")
    private List<Venue> venueList;
}
