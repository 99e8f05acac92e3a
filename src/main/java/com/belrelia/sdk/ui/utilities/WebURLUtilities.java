/*
 * Builds web page URLs for the SDK from the API environment in Settings. accountInfoURL and
 * signInURL append a query path to the environment's base host through baseWebURL. seatUpgradesURL
 * picks one of two fixed addresses.
 */
package com.belrelia.sdk.ui.utilities;

import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.enums.Environment;
import com.belrelia.sdk.core.models.AccessToken;

/**
 * URL Manager
 */
public class WebURLUtilities {
    //region Constants

    private static final String TARGET_API_PRODUCTION = "https://m.ticketing.example/";
    private static final String TARGET_API_STAGING = "https://m.ticketing-stg.example/";
    private static final String TARGET_API_QA = "https://m.ticketing-qa.example/";
    /**
     * The development base is the same host as QA.
     */
    private static final String TARGET_API_DEVELOPMENT = "https://m.ticketing-qa.example/";

    private static final String SEAT_UPGRADES_URL_PRODUCTION = "https://upgrades.seating.example";
    private static final String SEAT_UPGRADES_URL_QA = "https://upgrades-test.seating.example/35?client";

    //endregion

    private static String baseWebURL(Environment environment, String path) {
        // Stays empty for an environment with no case, so only the path is returned.
        String baseURL = "";

        switch (environment) {
            case PRODUCTION:
                baseURL = TARGET_API_PRODUCTION;
                break;

            case STAGING:
                baseURL = TARGET_API_STAGING;
                break;

            case QA:
                baseURL = TARGET_API_QA;
                break;

            case DEVELOPMENT:
                baseURL = TARGET_API_DEVELOPMENT;
                break;
        }

        // Each base ends in a slash, so paths are given without a leading one.
        return baseURL + path;
    }

    //region Web URLs

    /**
     * Get account info url
     *
     * @return URL string
     */
    public static String accountInfoURL() {
        // A current access token must exist, since its value is read here. The values are appended
        // unencoded, so they must already be URL-safe.
        String pathExtension = "auth/client/account"
                + "?access_token=" + AccessToken.getCurrentAccessToken().getAccessToken()
                + "&axsSDKMobile=true"
                + "&axsClientId=" + Settings.getInstance().getPartnerClientId();

        return baseWebURL(Settings.getInstance().getApiEnvironment(), pathExtension);
    }

    /**
     * Get seat upgrades url
     *
     * @return URL string
     */
    public static String seatUpgradesURL() {
        // Every environment other than PRODUCTION, including staging and development, gets the QA
        // address.
        String baseURL = SEAT_UPGRADES_URL_QA;

        if (Settings.getInstance().getApiEnvironment() == Environment.PRODUCTION) {
            baseURL = SEAT_UPGRADES_URL_PRODUCTION;
        }

        return baseURL;
    }

    /**
     * Get sign in url
     *
     * @return URL string
     */
    public static String signInURL() {
        // The callback address stays the same in every environment.
        String pathExtension = "auth/generic"
                + "?axsClientId=" + Settings.getInstance().getPartnerClientId()
                + "&clientId=" + Settings.getInstance().getShortClientId()
                + "&axsSDKMobile=true"
                + "&callbackUrl=" + "http://www.ticketing.example/id-redirect";

        return baseWebURL(Settings.getInstance().getApiEnvironment(), pathExtension);
    }

    //endregion

}
