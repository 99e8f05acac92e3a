package com.rendarex.colocator

import android.app.Application
import android.content.Context

/**
 * Sets up the indoor-positioning client for the push player id that the backend hands back.
 * It keeps the player id with the endpoint and key from the packaged resources, where the client
 * (net.pelvevik.androidcolocator) reads them; the client and its service come into the build with
 * their own issue, and then start from here.
 */
object CoLocatorSetup {
    const val PREFERENCE_FILE = "colocator"

    fun initCoLocator(application: Application, playerId: String) {
        application.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE).edit()
            .putString("COLOCATOR_ID", playerId)
            .putString("URI", application.getString(AppResources.Strings.coLocatorEndpoint))
            .putString("API_KEY", application.getString(AppResources.Strings.coLocatorApiKey))
            .apply()
    }
}
