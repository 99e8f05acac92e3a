/*
 * Receives notification broadcasts and records each one through DataTracker. At the start of
 * onReceive the notification id, type and link extras are copied into fields. The action then
 * chooses what is tracked: a tap for opened or dismissed, and a notify event for received. An
 * opened notification also starts a VIEW activity for its link. getCommonTrackingExtra builds its
 * tracking data from those same fields, so it reflects the most recent broadcast.
 */
package com.rendarex.sdk.receiver;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rendarex.common.base.ScreenTracker;
import com.rendarex.common.helper.DataTracker;
import com.rendarex.data.model.TrackingExtra;
import com.rendarex.data.model.TrackingExtra.ButtonId;
import com.rendarex.data.model.TrackingExtra.ExtraName;
import com.rendarex.data.model.TrackingExtra.NotifyId;

public class NotificationActionReceiver extends BroadcastReceiver implements ScreenTracker
{
    /**
     * Overwritten on each broadcast and never cleared; an extra missing from the intent leaves its
     * field null.
     */
    private String notificationId, notificationType, link;

    /**
     * A null URL returns quietly, so an opened notification with no link is only tracked.
     */
    private void openNotification(Context context, String url) {
        if (url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The receiver's context is not an Activity, and starting an activity from a non-Activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles this link.
        }
    }

    @Override
    public String getTrackedScreenName() {
        // Reports the fully qualified class name as the screen name.
        return getClass().getName();
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The extras are stored before any track call below, so getCommonTrackingExtra already
        // returns this broadcast's values while tracking runs.
        notificationId = intent.getStringExtra("notificationId");
        notificationType = intent.getStringExtra("notificationType");
        link = intent.getStringExtra("notificationLink");
        String action = intent.getAction();
        DataTracker dataTracker = new DataTracker();

        // Constant-first equals keeps a null action from throwing, and any action other than these
        // three is ignored without tracking.
        if("com.rendarex.sdk.action.NOTIFICATION_OPENED".equals(action)) {
            dataTracker.track(this, DataTracker.ActionType.TAP, TrackingExtra.single(ExtraName.BUTTON_ID, ButtonId.PUSH_OPENED));
            // Opening happens after tracking, so the tap is recorded even if the link is missing
            // or unhandled.
            openNotification(context, link);
        }
        else if("com.rendarex.sdk.action.NOTIFICATION_DISMISSED".equals(action)) {
            dataTracker.track(this, DataTracker.ActionType.TAP, TrackingExtra.single(ExtraName.BUTTON_ID, ButtonId.PUSH_DISMISSED));
        }
        else if ("com.rendarex.sdk.action.NOTIFICATION_RECEIVED".equals(action)) {
            dataTracker.track(this, DataTracker.ActionType.NOTIFY, TrackingExtra.single(ExtraName.NOTIFY_ID, NotifyId.PUSH_DISPLAYED));
        }
    }

    @Override
    public void trackAction(DataTracker.ActionType actionType, TrackingExtra trackingExtra) {

    }

    @Override
    public TrackingExtra getCommonTrackingExtra() {
        return new TrackingExtra()
                .addExtra(ExtraName.NOTIFICATION_ID, notificationId)
                .addExtra(ExtraName.NOTIFICATION_TYPE, notificationType)
                .addExtra(ExtraName.URL, link);
    }
}
