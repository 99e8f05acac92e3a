/*
 * Builds the media-style notification the player service shows, taking its title, large icon and
 * tap action from the session's current metadata and session activity. On Android O and later it
 * registers the channel before each build, since a notification posted to an unregistered channel
 * is not shown. Callers add their own actions and then build the result.
 */
package com.rendarex.sdk.service.player

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.content.ContextCompat
import android.support.v4.media.session.MediaButtonReceiver
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.rendarex.sdk.AppResources

object NotificationHelper {
    private const val channelId = "audio_guide_channel"

    private fun createChannel(context: Context) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val name = context.getString(AppResources.StringRes.notification_channel_name)
        val description = context.getString(AppResources.StringRes.notification_channel_description)
        // Low importance posts without sound; badges are off and the full notification is visible
        // on the lock screen.
        val notificationChannel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW)
        notificationChannel.description = description
        notificationChannel.setShowBadge(false)
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        notificationManager.createNotificationChannel(notificationChannel)
    }

    public fun createNotificationBuilder(context: Context, mediaSession: MediaSessionCompat): NotificationCompat.Builder {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context)
        }
        val controller = mediaSession.controller
        val mediaMetadata = controller.metadata
        // Null until metadata has been set, so a notification built before the stream is prepared
        // has no title or large icon.
        val metadataDescription = mediaMetadata?.description
        val builder = NotificationCompat.Builder(context, channelId)
        builder
                .setSmallIcon(AppResources.DrawableRes.ic_audio_notification)
                .setOngoing(true)
                .setColor(ContextCompat.getColor(context, AppResources.ColorResources.colorPrimaryDark))
                .setContentTitle(metadataDescription?.title)
                .setLargeIcon(metadataDescription?.iconBitmap)
                .setContentIntent(controller.sessionActivity)
                .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder.setStyle(
            android.support.v4.media.app.NotificationCompat.MediaStyle()
                .setShowCancelButton(true)
                .setCancelButtonIntent(
                    MediaButtonReceiver.buildMediaButtonPendingIntent(
                        context,
                        PlaybackStateCompat.ACTION_STOP
                    )
                )
                .setShowActionsInCompactView(1)
                .setMediaSession(mediaSession.sessionToken)
        )
        return builder
    }
}
