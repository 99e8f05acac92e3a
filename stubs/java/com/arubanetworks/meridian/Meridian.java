// Stand-in for the Meridian indoor-map SDK (com.arubanetworks.meridian), which no package
// registry serves. Only the members the app calls, doing the work plainly on this device.
package com.arubanetworks.meridian;

import android.content.Context;

/**
 * The SDK's shared configuration, set up once per process.
 */
public final class Meridian {

    private static Meridian shared;

    private final Context context;

    private Meridian(Context context) {
        this.context = context;
    }

    /**
     * Sets up the shared instance; a later call replaces it.
     */
    public static synchronized void configure(Context context) {
        shared = new Meridian(context.getApplicationContext());
    }

    /**
     * The instance set up by configure.
     *
     * @throws IllegalStateException when configure has not been called yet
     */
    public static synchronized Meridian getShared() {
        if (shared == null) {
            throw new IllegalStateException("Meridian.configure() has not been called");
        }
        return shared;
    }

    public Context getContext() {
        return context;
    }
}
