/*
 * Names the connector's shared-preference file and keys; toString yields the stored string, so a
 * constant can be used wherever a key is expected.
 */
package net.pelvevik.androidcolocator.util;

/**
 * The connector's preference file and its keys: the server's uri, the id the server gave this
 * device, the last settings it sent, and what the foreground notification shows.
 */
public enum ConnectorStrings {
    /**
     * Only this value differs from its constant's name; changing any value orphans data already
     * saved under the old key.
     */
    PREFERENCE_FILE("colocator"),
    URI("URI"),
    COLOCATOR_ID("COLOCATOR_ID"),
    STORED_SETTINGS("STORED_SETTINGS"),
    NOTIFICATION_ICON("NOTIFICATION_ICON"),
    NOTIFICATION_TEXT("NOTIFICATION_TEXT"),
    NOTIFICATION_CHANNEL_ID("NOTIFICATION_CHANNEL_ID");

    private final String value;

    ConnectorStrings(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
