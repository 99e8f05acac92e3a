/*
 * Records uncaught crashes as JSON reports in shared preferences and uploads queued reports to the
 * reporting API. uncaughtException builds a report map from the throwable, plus identity, package
 * and logged-in user details. It appends the map to the stored queue with a synchronous write,
 * then passes the crash on to whichever handler was the default when this object was built. Each
 * construction empties the stored queue and posts every report separately. Reports whose upload
 * fails are appended back, so a later construction retries them.
 */
package com.belrelia.sdk.core.exceptions;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.enums.TargetAPIType;
import com.belrelia.sdk.core.events.HttpClientCallback;
import com.belrelia.sdk.core.http.HttpClient;
import com.belrelia.sdk.core.http.HttpClientFactory;
import com.belrelia.sdk.core.http.HttpUtils;
import com.belrelia.sdk.core.managers.AXSIdentityManager;
import com.belrelia.sdk.core.managers.ResourceManager;
import com.belrelia.sdk.core.models.Identity;
import com.belrelia.sdk.core.models.UserPreference;
import com.belrelia.sdk.core.utils.DeviceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorExceptionHandler implements Thread.UncaughtExceptionHandler
{

    /**
     * Captured in the constructor, so this is whatever handler was the default at that moment, not
     * any handler installed later.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;
    private static final String SHARED_PREFERENCES_KEY = "com.belrelia.sdk.core.shared_preferences";
    private static final String ERROR_QUEUE_PREFERENCES_KEY = "error_queue_preferences";
    private static final String TAG = ErrorExceptionHandler.class.getSimpleName();

    private static final String ACCESS_TOKEN_QA = "YOUR_QA_ACCESS_TOKEN";
    private static final String ACCESS_TOKEN_PRODUCTION = "YOUR_PRODUCTION_ACCESS_TOKEN";

    private static final String APP_NAME = "AXS SDK Mobile Android";
    private static final String LOG_TYPE = "error";


    private final Gson serializer;
    private HttpClient httpClient;

    public ErrorExceptionHandler()
    {
        // save the original exception handler, in order to call at the end of our method
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        // get the serializer
        serializer = ResourceManager.getInstance ().getGsonInstance ();

        // Reports are sent to the host of the reporting API for the current environment.
        httpClient =HttpClientFactory.create(HttpUtils.getHost(Settings.getInstance().getApiEnvironment(),TargetAPIType.TargetAPITypeReporting));


        // Creating the handler sends reports queued from earlier runs; failed uploads are queued again.
        postExceptionData();


    }


    @Override
    public void uncaughtException(Thread thread, Throwable exception)
    {
        Log.e("Tag","uncaughtException", exception);

        // Written with commit(), which is synchronous; the write completes before the process
        // is killed by the chained handler.
        addToErrorQueue(exception);

        if( defaultExceptionHandler != null )
        {
            defaultExceptionHandler.uncaughtException (thread, exception);
        }
        else
        {
            // With no handler to chain to, the process is ended directly with status -1.
            System.exit(-1);
        }
    }


    private void addToErrorQueue(Throwable exception)
    {
        // Appends to the stored queue rather than replacing it, so reports not yet sent survive
        // further crashes.
        List<Map<String,Object>> errorList = getErrorQueue();
        Map<String, Object> errorMap = new HashMap<>();

        errorMap.put("application", APP_NAME );
        errorMap.put("log_type", LOG_TYPE);

        Identity identity = AXSIdentityManager.getInstance().getIdentity();
        // Identity, package and user fields are each optional; when their source is missing, the
        // keys are left out of the report rather than stored as null.
        if (identity != null) {
            errorMap.put("axsAppId", identity.getAxsAppId());
            errorMap.put("deviceName", identity.getDeviceName());
            errorMap.put("deviceOS", identity.getOperatingSystem());
            errorMap.put("deviceType", identity.getType());
        }

        errorMap.put("clientId", Settings.getInstance().getShortClientId());



        PackageInfo packageInfo = DeviceUtils.getPackageInfo();

        if (packageInfo != null)
        {

            errorMap.put("appBundleId", packageInfo.packageName);
            errorMap.put("appBuildNumber", Integer.toString(packageInfo.versionCode));
            errorMap.put("appVersion", packageInfo.versionName);
        }

        UserPreference userPreference = UserPreference.getInstance();

        if (userPreference != null && userPreference.isUserLoggedIn() && userPreference.getUserId() != null)
        {
            errorMap.put("userId", userPreference.getUserId());
            errorMap.put("userName", String.format("%s %s", userPreference.getFirstName(), userPreference.getLastName()));
            errorMap.put("userEmail", userPreference.getEmail());
            errorMap.put("email", userPreference.getEmail());
        }

        errorMap.put("exceptionReason", exception.getMessage());
        errorMap.put("exceptionStack", exception.getStackTrace());

        errorList.add(errorMap);

        saveErrorQueue(errorList);

    }

    private List<Map<String,Object>> getErrorQueue()
    {
        Gson gson = new Gson();
        // Mode 0 is the same value as Context.MODE_PRIVATE, which saveErrorQueue uses.
        SharedPreferences preferences = Settings.getInstance().getContext().getSharedPreferences(SHARED_PREFERENCES_KEY, 0);
        String errorJson = preferences.getString(ERROR_QUEUE_PREFERENCES_KEY, "");
        List<Map<String,Object>> error = new ArrayList<>();
        // A missing or empty value gives an empty list; stored JSON is read back into Gson's
        // generic types, so numbers in a report come back as Double rather than their original
        // types.
        if (!errorJson.isEmpty())
            error = gson.fromJson(errorJson, new TypeToken<List<Map>>(){}.getType());
        return error;
    }


    private void saveErrorQueue(List<Map<String,Object>> errorList)
    {
        Gson gson = new Gson();

        // Passing null removes the key, so a cleared queue reads back as an empty list; commit()
        // writes synchronously, which the crash path relies on.
        Settings.getInstance().getContext().getSharedPreferences ( SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE )
                .edit().putString ( ERROR_QUEUE_PREFERENCES_KEY, (errorList != null) ? gson.toJson ( errorList ) : null ).commit ();


    }

    private void postExceptionData()
    {
        Map<String, Object> accessToken = new HashMap<>();
        // The token goes in the query parameters and the content type in the request headers of
        // the post call.
        accessToken.put ( "access_token",getAccessToken() );

        Map<String, Object> headerContentType = new HashMap<>();
        headerContentType.put  ( "Content-Type","application/json");

        List<Map<String,Object>> errorList = getErrorQueue();

        // The queue is cleared before the requests are queued; failed uploads are added back
        // so they are retried later.
        saveErrorQueue(null);

        if( errorList!= null)
        {
            for(final Map<String,Object> errorDict : errorList )
            {
                // Each queued report is a separate asynchronous POST; a failed report is queued
                // again.
                httpClient.post ("report/bug", accessToken, headerContentType, serializer.toJson( errorDict  ), false, JsonObject.class, new HttpClientCallback(){

                    @Override
                    public void onSuccess(Object result) {
                        Log.i(TAG,"Logging crash report");

                    }

                    @Override
                    public void onFailure(NetworkException exception) {
                        exception.printStackTrace();
                        // Rereads the stored queue instead of using errorList, so reports added
                        // since the flush, including other failed uploads, are kept.
                        List<Map<String,Object>> queue = getErrorQueue();
                        queue.add(errorDict);
                        saveErrorQueue(queue);


                    }
                });
            }
        }

    }

    private String getAccessToken()
    {

        String accessToken = "";

        // STAGING, QA and DEVELOPMENT share the QA token; an environment that matches no case
        // returns an empty string.
        switch(Settings.getInstance().getApiEnvironment ())
        {
            case STAGING:
            case QA:
            case DEVELOPMENT:
                accessToken = ACCESS_TOKEN_QA;
                break;
            case PRODUCTION:
                accessToken = ACCESS_TOKEN_PRODUCTION;
                break;
        }

        return accessToken;
    }



}
