// Stand-in for com.google.android.gms:play-services-analytics, whose classes (-impl) no package
// registry serves. Only the members the app calls.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends hits for one tracking id. Each hit carries the values set on the tracker, overridden by
 * the hit's own; with no Analytics backend here, a sent hit is written to the log.
 */
public class Tracker {

    private final GoogleAnalytics analytics;
    private final Map<String, String> values = new HashMap<>();

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        values.put("&tid", trackingId);
    }

    public void set(String key, String value) {
        values.put(key, value);
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        values.put("&ate", enabled ? "1" : "0");
    }

    public void setScreenName(String screenName) {
        values.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(values);
        hit.putAll(params);
        if (!analytics.isDryRunEnabled()) {
            Log.d("GAv4", "Hit: " + hit);
        }
    }
}
