// Stand-in for the Meridian indoor-map SDK (com.arubanetworks.meridian), which no package
// registry serves. Indoor positioning needs the venue's beacons, which this device does not see;
// the position is taken from what was last given to provideLocation (by a positioning source or a
// test), and without one the request fails with NO_PROVIDERS.
package com.arubanetworks.meridian.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.arubanetworks.meridian.editor.EditorKey;

/**
 * A one-off request for the device's current position. The answer is delivered to the listener
 * on the main thread, once.
 */
public class LocationRequest {

    public enum ErrorType {
        /**
         * No position source is available.
         */
        NO_PROVIDERS
    }

    public interface LocationRequestListener {
        void onResult(MeridianLocation location);

        void onError(ErrorType type);
    }

    private static volatile MeridianLocation providedLocation;

    private final EditorKey appKey;
    private final LocationRequestListener listener;

    private LocationRequest(EditorKey appKey, LocationRequestListener listener) {
        this.appKey = appKey;
        this.listener = listener;
    }

    /**
     * Asks for the current position in the app's maps; the answer comes later through the
     * listener.
     */
    public static LocationRequest requestCurrentLocation(Context context, EditorKey appKey,
            LocationRequestListener listener) {
        LocationRequest request = new LocationRequest(appKey, listener);
        request.start();
        return request;
    }

    /**
     * Sets the position the next requests answer with; null means no position is known.
     */
    public static void provideLocation(MeridianLocation location) {
        providedLocation = location;
    }

    public EditorKey getAppKey() {
        return appKey;
    }

    private void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MeridianLocation location = providedLocation;
                if (location != null) {
                    listener.onResult(location);
                } else {
                    listener.onError(ErrorType.NO_PROVIDERS);
                }
            }
        });
    }
}
