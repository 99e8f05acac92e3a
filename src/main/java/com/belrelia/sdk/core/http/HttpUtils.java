/*
 * Resolves service base URLs and checks whether a JSON response reports success, for the SDK's
 * HTTP layer. getHost maps an environment and an API type to a string resource ID. It reads that
 * resource through the context held by Settings and fills the API version into the text with
 * String.format. isResponseSuccessful reads an optional "success" flag from a parsed Gson
 * JsonObject. One Gson instance is shared through getDefaultGsonInstance, and every member is
 * static.
 */
package com.belrelia.sdk.core.http;

import android.content.Context;

import com.belrelia.sdk.core.R;
import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.enums.Environment;
import com.belrelia.sdk.core.enums.TargetAPIType;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class HttpUtils
{
    /**
     * One Gson is built when the class loads and handed to every caller of getDefaultGsonInstance.
     * Gson instances may be shared across threads, so no new one is made per call.
     */
    private static final Gson gsonInstance = new Gson();

    /**
     * Reads the text of a string resource through the context kept by Settings, so Settings must
     * already hold a context before any host is resolved. getHost treats the returned text as a
     * String.format pattern.
     */
    private static String getBaseURL(int resourceKey)
    {
        Context context = Settings.getInstance().getContext();

        return context.getResources().getString(resourceKey);
    }

    /**
     * Returns the shared instance above rather than building a new Gson, so callers get Gson's
     * default settings.
     */
    public static Gson getDefaultGsonInstance()
    {
        return gsonInstance;
    }

    /**
     * Shorthand that always asks for API version 1.
     */
    public static String getHost(Environment environment, TargetAPIType targetAPIType)
    {
        return getHost(environment, targetAPIType, 1);
    }

    /**
     * Chooses a string resource by environment first and API type second, then formats its text
     * with the version. For example, getHost(QA, TargetAPITypeUser, null) turns the null into 1,
     * picks R.string.qa_user, reads its text and passes 1 as the only format argument.
     */
    public static String getHost(Environment environment, TargetAPIType targetAPIType, Integer apiVersion)
    {
        // A null version falls back to 1, the same default the two-argument overload passes, so
        // the format call never receives null.
        if (apiVersion == null)
        {
            apiVersion = 1;
        }

        // Every case of the four handled environments assigns this before breaking out, which lets
        // the compiler accept its use after the switch. Only the outer default returns without it.
        int placeHolder;

        // The four nested switches share one layout. Twelve named API types each map to their own
        // resource in that environment, and any other type falls to that environment's default
        // resource.
        switch (environment)
        {
            case DEVELOPMENT:

                switch (targetAPIType)
                {
                    case TargetAPITypeOAuth:
                        placeHolder = R.string.development_oauth;
                        break;
                    case TargetAPITypeProxy:
                        placeHolder = R.string.development_proxy;
                        break;
                    case TargetAPITypeContext:
                        placeHolder = R.string.development_context;
                        break;
                    case TargetAPITypeNotification:
                        placeHolder = R.string.development_notification;
                        break;
                    case TargetAPITypeUser:
                        placeHolder = R.string.development_user;
                        break;
                    case TargetAPITypeIdentity:
                        placeHolder = R.string.development_identity;
                        break;
                    case TargetAPITypeReporting:
                        placeHolder = R.string.development_reporting;
                        break;
                    case TargetAPITypeOrderHistory:
                        placeHolder = R.string.development_order_history;
                        break;
                    case TargetAPITypeVeritix:
                        placeHolder = R.string.development_veritex;
                        break;
                    case TargetAPITypeFlashSeats:
                        placeHolder = R.string.development_flash_seats;
                        break;
                    case TargetAPITypeRegion:
                        placeHolder = R.string.development_region;
                        break;
                    case TargetAPITypeTeleSign:
                        placeHolder = R.string.development_telesign;
                        break;
                    // API types the enum has beyond the twelve listed resolve to the development
                    // default resource rather than failing.
                    default:
                        placeHolder = R.string.development_default;
                        break;
                }

                break;

            // Same mapping as development, read from the QA resource set.
            case QA:

                switch (targetAPIType)
                {
                    case TargetAPITypeOAuth:
                        placeHolder = R.string.qa_oauth;
                        break;
                    case TargetAPITypeProxy:
                        placeHolder = R.string.qa_proxy;
                        break;
                    case TargetAPITypeContext:
                        placeHolder = R.string.qa_context;
                        break;
                    case TargetAPITypeNotification:
                        placeHolder = R.string.qa_notification;
                        break;
                    case TargetAPITypeUser:
                        placeHolder = R.string.qa_user;
                        break;
                    case TargetAPITypeIdentity:
                        placeHolder = R.string.qa_identity;
                        break;
                    case TargetAPITypeReporting:
                        placeHolder = R.string.qa_reporting;
                        break;
                    case TargetAPITypeOrderHistory:
                        placeHolder = R.string.qa_order_history;
                        break;
                    case TargetAPITypeVeritix:
                        placeHolder = R.string.qa_veritex;
                        break;
                    case TargetAPITypeFlashSeats:
                        placeHolder = R.string.qa_flash_seats;
                        break;
                    case TargetAPITypeRegion:
                        placeHolder = R.string.qa_region;
                        break;
                    case TargetAPITypeTeleSign:
                        placeHolder = R.string.qa_telesign;
                        break;
                    default:
                        placeHolder = R.string.qa_default;
                        break;
                }
                break;
            // Same mapping again, read from the staging resource set.
            case STAGING:

                switch (targetAPIType)
                {
                    case TargetAPITypeOAuth:
                        placeHolder = R.string.staging_oauth;
                        break;
                    case TargetAPITypeProxy:
                        placeHolder = R.string.staging_proxy;
                        break;
                    case TargetAPITypeContext:
                        placeHolder = R.string.staging_context;
                        break;
                    case TargetAPITypeNotification:
                        placeHolder = R.string.staging_notification;
                        break;
                    case TargetAPITypeUser:
                        placeHolder = R.string.staging_user;
                        break;
                    case TargetAPITypeIdentity:
                        placeHolder = R.string.staging_identity;
                        break;
                    case TargetAPITypeReporting:
                        placeHolder = R.string.staging_reporting;
                        break;
                    case TargetAPITypeOrderHistory:
                        placeHolder = R.string.staging_order_history;
                        break;
                    case TargetAPITypeVeritix:
                        placeHolder = R.string.staging_veritex;
                        break;
                    case TargetAPITypeFlashSeats:
                        placeHolder = R.string.staging_flash_seats;
                        break;
                    case TargetAPITypeRegion:
                        placeHolder = R.string.staging_region;
                        break;
                    case TargetAPITypeTeleSign:
                        placeHolder = R.string.staging_telesign;
                        break;
                    default:
                        placeHolder = R.string.staging_default;
                        break;
                }
                break;

            // Same mapping again, read from the production resource set.
            case PRODUCTION:

                switch (targetAPIType)
                {
                    case TargetAPITypeOAuth:
                        placeHolder = R.string.production_oauth;
                        break;
                    case TargetAPITypeProxy:
                        placeHolder = R.string.production_proxy;
                        break;
                    case TargetAPITypeContext:
                        placeHolder = R.string.production_context;
                        break;
                    case TargetAPITypeNotification:
                        placeHolder = R.string.production_notification;
                        break;
                    case TargetAPITypeUser:
                        placeHolder = R.string.production_user;
                        break;
                    case TargetAPITypeIdentity:
                        placeHolder = R.string.production_identity;
                        break;
                    case TargetAPITypeReporting:
                        placeHolder = R.string.production_reporting;
                        break;
                    case TargetAPITypeOrderHistory:
                        placeHolder = R.string.production_order_history;
                        break;
                    case TargetAPITypeVeritix:
                        placeHolder = R.string.production_veritex;
                        break;
                    case TargetAPITypeFlashSeats:
                        placeHolder = R.string.production_flash_seats;
                        break;
                    case TargetAPITypeRegion:
                        placeHolder = R.string.production_region;
                        break;
                    case TargetAPITypeTeleSign:
                        placeHolder = R.string.production_telesign;
                        break;
                    default:
                        placeHolder = R.string.production_default;
                        break;
                }
                break;
            // An environment outside the four handled ones never touches resources or Settings, so
            // no context is needed on this path.
            default:
                return String.format("", apiVersion);
        }

        // The lookup runs only after both switches settle on an ID. Resources.getString throws
        // Resources.NotFoundException for an ID with no string.
        String hostFormat = getBaseURL(placeHolder);
        // The version is passed as an Integer, so a %d in the resource text prints it as a whole
        // number. Text with no format specifier comes back unchanged, because String.format
        // ignores surplus arguments.
        return String.format(hostFormat, apiVersion);
    }

    /**
     * Treats a response as failed only when it is null or carries a success field that reads
     * false. For example, {"success":false} gives false, while {"data":1} and {"success":true}
     * both give true.
     */
    public static boolean isResponseSuccessful(JsonObject response)
    {
        if (response == null)
        {
            return false;
        }

        // a response without a "success" field counts as successful
        if (!response.has("success"))
        {
            return true;
        }

        // getAsBoolean reads the field as a boolean. A value of true skips this branch and reaches
        // the final return.
        if (response.get("success").getAsBoolean() == false)
        {
            return false;
        }

        return true;
    }
}
