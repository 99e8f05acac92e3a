/*
 * Gson target for a response that lists states.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatesResponse extends BaseResonseModel {
    @SerializedName(value = "States")
    public List<State> states;
}
