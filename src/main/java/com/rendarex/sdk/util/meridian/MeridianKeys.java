/*
 * Holds the fixed Meridian app identifier and wraps it in an EditorKey on request. ArubaConfig
 * uses this key's id as the parent of its map key.
 */
package com.rendarex.sdk.util.meridian;

import com.arubanetworks.meridian.editor.EditorKey;

/**
 * Keys of the app in the Meridian Editor. The app key is the parent of every map key and is what
 * location requests are made with.
 */
public final class MeridianKeys {

    /**
     * The app's identifier in the Meridian Editor.
     */
    private static final String APP_ID = "5629499534213120";

    private MeridianKeys() {
    }

    /**
     * A new key is made on each call; keys are compared by their identifiers.
     */
    public static EditorKey appKey() {
        return new EditorKey(APP_ID);
    }
}
