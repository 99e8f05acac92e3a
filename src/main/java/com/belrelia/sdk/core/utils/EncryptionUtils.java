package com.belrelia.sdk.core.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class EncryptionUtils{

    /**
     * Generates value for Authorization Http header
     * @return value of Authorization header
     * */
    public static String httpAuthHeaderValue(String username, String password){

        String credentials = username + ":" + password;
        try {
            // NO_WRAP: a header value can't hold a newline. A failure returns "", not a header value.
            return "Basic " + Base64.encodeToString(credentials.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
