/*
 * Holds four string constants, one per login type name, for storing and comparing login types.
 */
package com.rendarex.data.helper.type;

public class LoginType {
    public static final String FACEBOOK = "facebook";
    public static final String CONCERT_LIVE = "concert_live";
    public static final String GOOGLE = "google";
    public static final String SSO = "sso";
}
