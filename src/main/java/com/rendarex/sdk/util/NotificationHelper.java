/*
 * Shows push notifications and reports their lifecycle as broadcasts to
 * NotificationActionReceiver. showNotification makes sure the channel exists on Android O and
 * later, builds the notification with an open action and a dismiss action, posts it under the
 * caller's id and then broadcasts a received event. All three events are built by actionIntent,
 * which carries the id as a string, the tag as the notification type and a link, so the receiver
 * sees one intent shape for every action.
 */
package com.rendarex.sdk.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.rendarex.data.util.Strings;
import com.rendarex.sdk.receiver.NotificationActionReceiver;
import com.rendarex.sdk.AppResources.color;
import com.rendarex.sdk.AppResources.drawable;
import com.rendarex.sdk.AppResources.string;

public final class NotificationHelper {
    /**
     * The open action always carries a link the device can handle: a null or empty deeplink, or
     * one no installed activity resolves for ACTION_VIEW, is replaced by the app's own main URL.
     */
    private static PendingIntent createOpenPendingIntent(Context context, String deeplink, int id, String tag) {
        Intent intent;
        String url;
        if (Strings.isNullOrEmpty(deeplink) || new Intent(Intent.ACTION_VIEW,
            Uri.parse(deeplink)).resolveActivity(context.getPackageManager()) == null) {
            //Either null, invalid or unsupported link. Default to app scheme
            url = getDefaultUrl(context);
        } else {
            url = deeplink;
        }
        intent = actionIntent(context, "com.rendarex.sdk.action.NOTIFICATION_OPENED", id, tag, url);

        // The clock value cast to int keeps only its low 32 bits; it differs between calls in
        // different milliseconds, so each notification gets its own open PendingIntent, and
        // FLAG_ONE_SHOT lets it fire once.
        int uniqueId = (int) System.currentTimeMillis();
        return PendingIntent.getBroadcast(context, uniqueId, intent, PendingIntent.FLAG_ONE_SHOT);
    }

    /** A broadcast to NotificationActionReceiver, which tracks the action (and opens the link). */
    private static Intent actionIntent(Context context, String action, int id, String tag, String link) {
        return new Intent(action, null, context, NotificationActionReceiver.class)
                .putExtra("notificationId", String.valueOf(id))
                .putExtra("notificationType", tag)
                .putExtra("notificationLink", link);
    }

    /**
     * Low importance, no badge, public on the lock screen. It runs on every showNotification,
     * which the platform allows for an existing channel id; the id must match the one given to the
     * builder.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void createNotificationChannel(Context context) {
        CharSequence name = context.getString(string.notification_push_channel_name);
        String description = context.getString(string.notification_push_channel_description);
        NotificationChannel mChannel = new NotificationChannel("notification_channel", name, NotificationManager.IMPORTANCE_LOW);
        mChannel.setDescription(description);
        mChannel.setShowBadge(false);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Reusing an id replaces the notification already shown with that id. The tag is the
     * notification type the receiver tracks.
     */
    public static void showNotification(Context context, int id, String title, String body, String deeplink, String tag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context);
        }

        // The delete intent uses the notification id as request code with FLAG_UPDATE_CURRENT, so
        // showing the same id again refreshes its extras; unlike the open action it carries the
        // deeplink as given, without the default fallback.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "notification_channel")
                        .setSmallIcon(drawable.ic_app_notification)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(body).setBigContentTitle(title))
                        .setAutoCancel(true)
                        .setColor(ContextCompat.getColor(context, color.colorPrimary))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentIntent(createOpenPendingIntent(context, deeplink, id, tag))
                        .setDeleteIntent(PendingIntent.getBroadcast(context, id, actionIntent(context,
                                "com.rendarex.sdk.action.NOTIFICATION_DISMISSED", id, tag, deeplink), PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The received broadcast goes out only when the notification service was available and
        // notify ran.
        if (manager != null) {
            manager.notify(id, notificationBuilder.build());
            context.sendBroadcast(actionIntent(context, "com.rendarex.sdk.action.NOTIFICATION_RECEIVED", id, tag, deeplink));
        }
    }

    private static String getDefaultUrl(Context context) {
        return context.getString(string.app_url_scheme) + "://main";
    }
}
