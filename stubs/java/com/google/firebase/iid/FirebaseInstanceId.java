// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): the served versions need
// AndroidX. Only the members the app calls, under their real names and under the shrunk names the
// app's code uses. The push token is made on this device and kept for the life of the process.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Gives the token that identifies this app instance to the push service.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** Shrunk name of getInstance(). */
    public static FirebaseInstanceId a() {
        return getInstance();
    }

    /**
     * The token, made on first use; the same value is returned until the process ends.
     */
    public synchronized String getToken() {
        // This stub never returns null. The library's getToken gives null until a token has been
        // fetched from the server.
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }

    /** Shrunk name of getToken(). */
    public String d() {
        return getToken();
    }
}
