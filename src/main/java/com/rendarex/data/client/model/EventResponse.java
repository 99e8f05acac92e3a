/*
 * Gson model for an event list reply: success flag, the user id as a string, and events under
 * items.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;
import com.rendarex.data.model.CliveEvent;

import java.util.List;

import lombok.Data;

@Data
public class EventResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("items")
    private List<CliveEvent> eventList;

}
