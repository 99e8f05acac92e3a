// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): the served versions need
// AndroidX and no longer have this class.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Told when the instance token changes (action com.google.firebase.INSTANCE_ID_EVENT); subclasses
 * read the new token from FirebaseInstanceId.getInstance().getToken().
 */
public class FirebaseInstanceIdService extends Service {

    /**
     * Called when the token changes; does nothing unless overridden.
     */
    public void onTokenRefresh() {
    }

    /**
     * A start with the instance-id event action counts as a token refresh.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.INSTANCE_ID_EVENT".equals(intent.getAction())) {
            // Runs on the main thread in this stub; Firebase calls it on a background thread.
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
