// Stand-in for com.google.android.gms:play-services-analytics, whose classes (-impl) no package
// registry serves. c is the shrunk name of HitBuilders used by the app's code: c.a is
// ScreenViewBuilder and its a() is build().
package com.google.android.gms.analytics;

import java.util.Map;

public final class c {

    private c() {
    }

    public static class a extends HitBuilders.ScreenViewBuilder {

        /** Shrunk name of build(). */
        public Map<String, String> a() {
            return build();
        }
    }
}
