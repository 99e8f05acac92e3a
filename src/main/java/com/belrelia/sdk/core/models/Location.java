/*
 * A Gson target whose state_province and country_code keys map onto camel-case fields; the
 * coordinates are boxed Doubles, so an absent value stays null instead of reading as 0.
 */
package com.belrelia.sdk.core.models;

import com.google.gson.annotations.SerializedName;

/**
 * Where the user is, as sent to the identity service; every field may be missing.
 */
public class Location extends BaseModel {

    private String city;

    @SerializedName(value = "state_province")
    private String stateProvince;

    @SerializedName(value = "country_code")
    private String countryCode;

    private Double latitude;

    private Double longitude;

    public String getCity() {
        return city;
    }

    public String getStateProvince() {
        return stateProvince;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }
}
