// Stand-in for the Meridian indoor-map SDK (com.arubanetworks.meridian), which no package
// registry serves.
package com.arubanetworks.meridian.maps;

/**
 * Something drawn on the map at map coordinates x, y: an icon from the app's resources, or a dot
 * when the icon is 0.
 */
public class Marker {

    private final float x;
    private final float y;
    private final int iconResource;

    public Marker(float x, float y, int iconResource) {
        this.x = x;
        this.y = y;
        this.iconResource = iconResource;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * The drawable shown for this marker, or 0 for the default dot.
     */
    public int getIconResource() {
        return iconResource;
    }
}
