/*
 * A plain Gson target for CountryId and Name, with no error fields of its own.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.google.gson.annotations.SerializedName;

/**
 * A country of a billing address; states refer to it by countryId.
 */
public class Country {

    @SerializedName(value = "CountryId")
    public long countryId;

    @SerializedName(value = "Name")
    public String name;
}
