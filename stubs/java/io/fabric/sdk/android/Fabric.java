// Stand-in for Fabric (io.fabric.sdk.android), which no package registry serves. Only the member the
// app calls: it sends no crash reports or analytics, it only keeps the kits it is given.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the kits the app starts with; nothing is reported anywhere.
 */
public class Fabric {

    private static final List<Object> KITS = Collections.synchronizedList(new ArrayList<Object>());

    private Fabric() {
    }

    /**
     * Keeps the kits (Crashlytics, Answers) for the life of the process; calling it again adds
     * more kits to the same list.
     */
    public static Fabric with(Context context, Object... kits) {
        // Fabric keeps only the first call's kits; here every call adds more.
        Collections.addAll(KITS, kits);
        return new Fabric();
    }
}
