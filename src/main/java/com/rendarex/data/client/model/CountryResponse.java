/*
 * Gson model pairing a countries array with the id under the default key, read through getters
 * only.
 */
package com.rendarex.data.client.model;

import com.google.gson.annotations.SerializedName;
import com.rendarex.data.model.Country;

public class CountryResponse {

    @SerializedName("countries")
    private Country[] countriesArray;

    @SerializedName("default")
    private String defaultCountryId;

    public String getDefaultCountryId() {
        return defaultCountryId;
    }

    public Country[] getCountriesArray() {
        // Hands out a shallow copy of the array, or null when the key was absent.
        return countriesArray == null ? null : countriesArray.clone();
    }
}
