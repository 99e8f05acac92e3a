// Stand-in for the Meridian indoor-map SDK (com.arubanetworks.meridian), which no package
// registry serves.
package com.arubanetworks.meridian.maps;

import java.io.Serializable;

/**
 * How a map is shown. The stand-in map has no settings of its own, so every instance is the
 * default.
 */
public class MapOptions implements Serializable {

    public static MapOptions getDefaultOptions() {
        return new MapOptions();
    }
}
