package com.belrelia.sdk.core.models;

import com.google.gson.a.c;

/**
 * Gson-mapped token data; nested objects start non-null so callers can fill them without checks.
 */
public class TokenCookie extends BaseModel{

    public Integer axsClientID;
    public String email;
    public Name name = new Name();
    public String type;


    public OAuth oauth = new OAuth();


    public static class Name{
        @c(a = "first")
        public String firstName;

        @c(a = "last")
        public String lastName;
    }


    public static class OAuth{

        /**
         * JSON key names use snake_case; the annotations map them to camelCase fields.
         */
        @c(a = "access_token")
        public String accessToken;

        @c(a = "refresh_token")
        public String refreshToken;

    }


}
