// Stand-in for com.google.android.gms:play-services-analytics, whose classes (-impl) no package
// registry serves. Only the members the app calls.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of hit parameter maps for Tracker.send.
 */
public class HitBuilders {

    /** Builds a screen view hit; the screen name comes from the tracker. */
    public static class ScreenViewBuilder {

        private final Map<String, String> params = new HashMap<>();

        public ScreenViewBuilder() {
            params.put("&t", "screenview");
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}
