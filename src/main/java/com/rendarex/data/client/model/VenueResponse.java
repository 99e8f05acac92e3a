package com.rendarex.data.client.model;

import com.google.gson.a.c;
import com.rendarex.data.model.Venue;

import java.util.List;

import lombok.Data;

/**
 * Body of a venues call, with the venue list under the JSON key "items".
 */
@Data
public class VenueResponse {
    @c(a = "success")
    private boolean success;
    @c(a = "items")
    private List<Venue> venueList;
}
