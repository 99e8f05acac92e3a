/*
 * Gson fills the private model from the Model key; there is a getter but no setter.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a login or sign-up: the account's session.
 */
public class LoginResponse extends BaseResonseModel {

    @SerializedName(value = "Model")
    private User model;

    public User getModel() {
        return model;
    }
}
