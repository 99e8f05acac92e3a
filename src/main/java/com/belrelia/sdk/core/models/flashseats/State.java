/*
 * Gson target for one state or province entry: its id, name, abbreviation and owning country id.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.google.gson.annotations.SerializedName;

public class State {
    @SerializedName(value = "Abbreviation")
    public String abbreviation;
    @SerializedName(value = "CountryId")
    public long countryId;
    @SerializedName(value = "Name")
    public String name;
    @SerializedName(value = "StateId")
    public long stateId;
}
