/*
 * Holds the signed-in member as Gson reads it from the JSON keys below. Member id, mobile id and
 * token have getters only, so they change only through deserialisation. Email and phone
 * verification can also be set locally.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.belrelia.sdk.core.models.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in marketplace member and the session its requests send: member id, mobile id and
 * token.
 */
public class User extends BaseModel {

    /**
     * A boxed Long, so it is null when the key is missing.
     */
    @SerializedName(value = "MemberId")
    private Long memberId;

    @SerializedName(value = "MobileId")
    private String mobileId;

    @SerializedName(value = "Token")
    private String token;

    @SerializedName(value = "EmailAddress")
    private String email;

    @SerializedName(value = "IsPhoneVerified")
    private boolean phoneVerified;

    public Long getMemberId() {
        return memberId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public String getToken() {
        return token;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        this.phoneVerified = phoneVerified;
    }
}
