/*
 * Reports each tracked event in two ways: a Google Analytics screen-view hit, and a one-off
 * FirebaseJobDispatcher job for DataTrackingPlanningService that carries the event in a Bundle.
 * The context and jobDispatcher fields are package-visible so CommonComponentHolder can inject
 * them in the constructor. Injection has to come first because building the analytics tracker
 * reads the context.
 */
package com.rendarex.common.helper;

import android.content.Context;
import android.os.Bundle;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.rendarex.common.R;
import com.rendarex.common.base.ScreenTracker;
import com.rendarex.common.di.CommonComponentHolder;
import com.rendarex.common.service.DataTrackingPlanningService;
import com.rendarex.data.model.TrackingExtra;

public class DataTracker {

    public enum ActionType {
        SHOW, HIDE, TAP, NOTIFY
    }

    Context context;

    FirebaseJobDispatcher jobDispatcher;

    private final Tracker analytics;

    public DataTracker() {
        CommonComponentHolder.getInstance().inject(this);
        // Relies on the inject call above having already set context.
        analytics = GoogleAnalytics.getInstance(context).newTracker(context.getString(R.string.google_analytics_id));
        analytics.enableAdvertisingIdCollection(true);
        analytics.set("&tid", context.getString(R.string.google_analytics_id));
        // Dry run is turned off, so hits are really sent.
        GoogleAnalytics.getInstance(context).setDryRun(false);
    }

    /**
     * When both are non-null, extra2's entries are copied into extra1 in place and extra1 is
     * returned. With one null the other is returned as is, and with both null a new empty extra is
     * returned.
     */
    private TrackingExtra mergeExtras(TrackingExtra extra1, TrackingExtra extra2) {
        if (extra1 == null && extra2 == null) {
            return new TrackingExtra();
        } else if (extra1 == null) {
            return extra2;
        } else if (extra2 == null) {
            return extra1;
        }

        extra1.putAll(extra2);
        return extra1;
    }

    private void sendScreenView(String screen) {
        analytics.setScreenName(screen);
        analytics.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void scheduleTrackingJob(ScreenTracker screenTracker,
            ActionType actionType,
            TrackingExtra extra) {
        // The job tag is built from the screen name, so every event of one screen uses the same
        // tag.
        String TAG = "DataTracker" + screenTracker.getTrackedScreenName();
        Bundle bundle = new Bundle();
        bundle.putLong("time", System.currentTimeMillis());
        bundle.putString("screen-name", screenTracker.getTrackedScreenName());
        bundle.putString("action-type", actionType.name());
        // The merged extra is stored as its toString form.
        bundle.putString("extra-data", mergeExtras(screenTracker.getCommonTrackingExtra(), extra).toString());
        Job job = jobDispatcher.newJobBuilder()
                .setService(DataTrackingPlanningService.class)
                .setTag(TAG)
                .setExtras(bundle)
                .setRecurring(false)
                .setLifetime(1)
                .setTrigger(Trigger.NOW)
                .setReplaceCurrent(false)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .build();
        // Zero is the success result; any other result code is only logged.
        if (jobDispatcher.schedule(job) != 0) {
            android.util.Log.w("DataTracker", "Couldn't schedule data tracking job");
        }
    }

    public void track(ScreenTracker screenTracker, ActionType actionType, TrackingExtra extra) {
        // A screen view is sent for every action type, HIDE and TAP included, before the job is
        // scheduled.
        sendScreenView(screenTracker.getTrackedScreenName());
        scheduleTrackingJob(screenTracker, actionType, extra);
    }
}
