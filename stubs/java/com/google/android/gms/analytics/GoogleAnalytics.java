// Stand-in for com.google.android.gms:play-services-analytics, whose classes (-impl) no package
// registry serves. Only the members the app calls.
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Entry point that hands out trackers. In dry-run mode hits are built but not sent.
 */
public final class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private boolean dryRun;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public boolean isDryRunEnabled() {
        return dryRun;
    }
}
