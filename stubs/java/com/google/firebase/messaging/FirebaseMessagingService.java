// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): the served
// versions need AndroidX.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Receives push messages (action com.google.firebase.MESSAGING_EVENT). A start intent with that
 * action delivers its extras as the message data; onMessageReceived can also be called directly.
 */
public class FirebaseMessagingService extends Service {

    /**
     * Called for each message received; does nothing unless overridden.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            // Delivered on the main thread in this stub; Firebase calls this on a background
            // thread.
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
