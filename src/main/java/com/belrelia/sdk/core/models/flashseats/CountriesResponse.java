/*
 * Gson fills countries from the Countries key, next to the common error fields.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps the list of countries from a response; the list may be null if the key is absent.
 */
public class CountriesResponse extends BaseResonseModel {

    @SerializedName(value = "Countries")
    public List<Country> countries;
}
