// Stand-in for the Meridian indoor-map SDK (com.arubanetworks.meridian), which no package
// registry serves.
package com.arubanetworks.meridian.location;

import com.arubanetworks.meridian.editor.EditorKey;

/**
 * A position on a map, in map coordinates.
 */
public class MeridianLocation {

    private final EditorKey map;
    private final float x;
    private final float y;
    private final long timestamp;

    public MeridianLocation(EditorKey map, float x, float y) {
        this.map = map;
        this.x = x;
        this.y = y;
        this.timestamp = System.currentTimeMillis();
    }

    public EditorKey getMap() {
        return map;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * When the position was taken, in milliseconds since the epoch.
     */
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "MeridianLocation{" + map + " at " + x + "," + y + "}";
    }
}
