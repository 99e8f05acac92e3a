/*
 * Gson model for an offer list reply: success flag, user id as a string, and offers under the
 * items key.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;
import com.rendarex.data.model.Offer;

import java.util.List;

import lombok.Data;

@Data
public class OfferResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("items")
    private List<Offer> offerList;

}
