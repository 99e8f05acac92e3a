// Stand-in for the Meridian indoor-map SDK (com.arubanetworks.meridian), which no package
// registry serves.
package com.arubanetworks.meridian.editor;

/**
 * A point of interest on a map (a bar, an exit...), at map coordinates x, y.
 */
public class Placemark {

    private final EditorKey key;
    private final String name;
    private final String type;
    private final float x;
    private final float y;

    public Placemark(EditorKey key, String name, String type, float x, float y) {
        this.key = key;
        this.name = name;
        this.type = type;
        this.x = x;
        this.y = y;
    }

    /**
     * The placemark's key; its parent is the map's key.
     */
    public EditorKey getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    /**
     * The kind of place, such as "bar" or "exit".
     */
    public String getType() {
        return type;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    @Override
    public String toString() {
        return "Placemark{" + name + ", " + type + " at " + x + "," + y + "}";
    }
}
