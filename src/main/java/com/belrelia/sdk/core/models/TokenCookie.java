/*
 * Gson-mapped session cookie data: a numeric client id, an email, a type string, the user's first
 * and last name, and OAuth access and refresh tokens, with JSON keys renamed through
 * SerializedName.
 */
package com.belrelia.sdk.core.models;

import com.google.gson.annotations.SerializedName;

public class TokenCookie extends BaseModel{

    public Integer axsClientID;
    public String email;
    public Name name = new Name();
    public String type;


    public OAuth oauth = new OAuth();


    public static class Name{
        @SerializedName(value = "first")
        public String firstName;

        @SerializedName(value = "last")
        public String lastName;
    }


    public static class OAuth{

        @SerializedName(value = "access_token")
        public String accessToken;

        @SerializedName(value = "refresh_token")
        public String refreshToken;

    }


}
