package com.rendarex.data.client.model;

import com.google.gson.a.c;
import com.rendarex.data.model.Tiers;

import lombok.Data;

/**
 * Body of a tiers call; the JSON key is "items", not "tiers".
 */
@Data
public class TiersResponse {
    @c(a = "success")
    private boolean success;
    @c(a = "items")
    private Tiers tiers;
}
