/*
 * Reports analytics when the app is first used and when it comes back from the background.
 * onTrimMemory marks the process as backgrounded when its UI is hidden. The next onActivityResumed
 * clears that mark, sends a local broadcast of trackingAction and tracks an "app active" page
 * view. The "app launched" page view is sent at most once per process, on a resume that is not a
 * background return and at which Settings reports the SDK as installed. The state is kept in
 * static flags beside a single eagerly created instance.
 */
package com.belrelia.sdk.core.events;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.analytics.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;

public class ApplicationCallback implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2
{
    /**
     * Built during class initialization, while instance is still null, so the constructor's check
     * passes for this object only; any second construction, for example by reflection, throws.
     */
    private static final ApplicationCallback instance = new ApplicationCallback();
    private static boolean isLaunced;
    private static boolean isInBackground;
    /**
     * Action of the local broadcast sent each time the app returns to the foreground.
     */
    public final static String trackingAction = "PeformDeviceTracking";
    private static final String TAG = ApplicationCallback.class.getSimpleName();

    private ApplicationCallback()
    {
       if ( instance != null ) {
           throw new IllegalStateException("Already instantiated");
       }
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {

        if(isInBackground)
        {
            Log.d(TAG, "app came to foreground");
            isInBackground = false;
            Intent intent = new Intent(trackingAction);
            LocalBroadcastManager.getInstance(Settings.getInstance().getContext()).sendBroadcast(intent);
            AnalyticsManager.getInstance().trackPageView("app active");
            // Returning here keeps a foreground return from also counting as the launch.
            return;
        }


        // While the SDK is not yet reported as installed, this check runs again on every resume
        // until it passes.
        if(!isLaunced && Settings.getInstance().getSDKInstalledStatus())
        {
            isLaunced = true;
            Map<String,String> params = new HashMap<>();
            params.put("events","event132");
            AnalyticsManager.getInstance().trackPageView("app launched", params);

        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }


    public static ApplicationCallback getInstance() { return instance; }

    // ComponentCallbacks2

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onTrimMemory(final int level) {
        // TRIM_MEMORY_UI_HIDDEN is the level Android reports when all of the app's UI leaves the
        // screen; other trim levels leave the flag unchanged.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Log.d(TAG, "app went to background");
            isInBackground = true;
        }
    }

    @Override
    public void onLowMemory() {
    }
}
