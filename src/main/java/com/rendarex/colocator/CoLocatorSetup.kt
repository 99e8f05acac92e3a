/*
 * Configures and starts the positioning client in a fixed order. On Android O and later it first
 * creates a low-importance notification channel. It then registers the notification with that
 * channel id, adds the player id alias, and only then starts the client with the endpoint and key
 * strings.
 */
package com.rendarex.colocator

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import net.pelvevik.androidcolocator.CoLocator

/**
 * Sets up the indoor-positioning client (net.pelvevik.androidcolocator) for the push player id that
 * the backend hands back: the player id goes to the server as an alias of this device, the endpoint
 * and key come from the packaged resources, and the foreground notification gets a channel of its
 * own. Then the client's service starts.
 */
object CoLocatorSetup {
    /**
     * The alias key under which playerId is registered.
     */
    const val PLAYER_ID_ALIAS = "playerId"
    private const val NOTIFICATION_CHANNEL_ID = "colocator"

    fun initCoLocator(application: Application, playerId: String) {
        // Notification channels exist only from Android O on, and the channel must exist before a
        // notification can use its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(NOTIFICATION_CHANNEL_ID,
                application.getString(AppResources.Strings.colocator_notification_channel),
                NotificationManager.IMPORTANCE_LOW)
            (application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(channel)
        }
        CoLocator.setNotification(application, AppResources.Drawables.ic_app_notification,
            application.getString(AppResources.Strings.colocator_notification_channel_message),
            NOTIFICATION_CHANNEL_ID)
        CoLocator.addAlias(application, PLAYER_ID_ALIAS, playerId)
        CoLocator.start(application, application.getString(AppResources.Strings.coLocatorEndpoint),
            application.getString(AppResources.Strings.coLocatorApiKey))
    }
}
