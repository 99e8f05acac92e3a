/*
 * Holds fixed SDK settings behind a private constructor; callers read them only through static
 * getters.
 */
package com.belrelia.sdk.core;

/**
 * Fixed configuration values of the SDK.
 */
public final class Configs {

    /**
     * The marketplace site skin the SDK works in; the login and sign-up requests send the same
     * value.
     */
    private static final int FLASH_SEATS_SITE_SKIN_ID = 75;

    /**
     * Private, so the class is never instantiated.
     */
    private Configs() {
    }

    public static int getFlashSeatsSiteSkinId() {
        return FLASH_SEATS_SITE_SKIN_ID;
    }
}
