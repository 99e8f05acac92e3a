/*
 * Builds the Meridian key of one fixed map, nested under the app key that MeridianKeys supplies.
 */
package com.rendarex.sdk.util;

import com.arubanetworks.meridian.editor.EditorKey;
import com.rendarex.sdk.util.meridian.MeridianKeys;

/**
 * Configuration of the Aruba (Meridian) indoor map: which map of the app the map screen opens.
 */
public final class ArubaConfig {

    /**
     * The venue map's identifier in the Meridian Editor.
     */
    private static final String MAP_ID = "5707702298738688";

    private ArubaConfig() {
    }

    /**
     * The key of the venue map, with the app key from MeridianKeys as its parent.
     */
    public static EditorKey mapKey() {
        // Each call builds a new key, and appKey() also makes a fresh app key every time it is
        // called.
        return EditorKey.forMap(MAP_ID, MeridianKeys.appKey().getId());
    }
}
