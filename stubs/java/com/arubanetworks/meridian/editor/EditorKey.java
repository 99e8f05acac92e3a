// Stand-in for the Meridian indoor-map SDK (com.arubanetworks.meridian), which no package
// registry serves.
package com.arubanetworks.meridian.editor;

import java.io.Serializable;

/**
 * Identifies an app, a map or a placemark in the Meridian Editor. A map key has its app key as
 * parent. Keys are equal when their ids and their parents' ids are.
 */
public class EditorKey implements Serializable {

    private final String id;
    private final EditorKey parent;

    public EditorKey(String id) {
        this(id, null);
    }

    public EditorKey(String id, EditorKey parent) {
        this.id = id;
        this.parent = parent;
    }

    /**
     * The key of map mapId in app appId.
     */
    public static EditorKey forMap(String mapId, String appId) {
        return new EditorKey(mapId, new EditorKey(appId));
    }

    public String getId() {
        return id;
    }

    public EditorKey getParent() {
        return parent;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EditorKey)) {
            return false;
        }
        EditorKey other = (EditorKey) o;
        return (id == null ? other.id == null : id.equals(other.id))
                && (parent == null ? other.parent == null : parent.equals(other.parent));
    }

    @Override
    public int hashCode() {
        return 31 * (id == null ? 0 : id.hashCode()) + (parent == null ? 0 : parent.hashCode());
    }

    @Override
    public String toString() {
        return parent == null ? id : parent + "/" + id;
    }
}
