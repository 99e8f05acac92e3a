/*
 * Gson model for a reply with a success flag and a list of pages read from the dictionary key.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;
import com.rendarex.data.model.Page;

import java.util.List;

import lombok.Data;

@Data
public class AuthenticationResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("dictionary")
    private List<Page> pageList;

}
