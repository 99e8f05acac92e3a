// Stand-in for the Meridian indoor-map SDK (com.arubanetworks.meridian), which no package
// registry serves.
package com.arubanetworks.meridian.maps;

import android.content.Context;

import com.arubanetworks.meridian.editor.Placemark;

/**
 * The marker of a placemark, drawn at the placemark's position.
 */
public class PlacemarkMarker extends Marker {

    private final Placemark placemark;

    private PlacemarkMarker(Placemark placemark, int iconResource) {
        super(placemark.getX(), placemark.getY(), iconResource);
        this.placemark = placemark;
    }

    public Placemark getPlacemark() {
        return placemark;
    }

    @Override
    public String toString() {
        return "PlacemarkMarker{" + placemark + "}";
    }

    public static class Builder {
        private final Placemark placemark;
        private int iconResource;

        public Builder(Context context, Placemark placemark) {
            this.placemark = placemark;
        }

        /**
         * A drawable resource to show instead of the default dot.
         */
        public Builder setIcon(int iconResource) {
            this.iconResource = iconResource;
            return this;
        }

        public PlacemarkMarker build() {
            return new PlacemarkMarker(placemark, iconResource);
        }
    }
}
