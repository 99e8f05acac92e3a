/*
 * Codes for data messages posted to the connector's handler; fromValue maps a received what back
 * to its constant.
 */
package net.pelvevik.androidcolocator.util;

/** The kinds of message queued for the server, as the {@code what} of an android.os.Message. */
public enum MessageType {
    LOCATION(1),
    BLUETOOTH(2),
    IBEACON(3),
    WIFI(4),
    ALIAS(5),
    USER_LOCATION(6),
    /** A whole ClientMessage batch that could not be sent. */
    CLIENT(7);

    public final int code;

    MessageType(int code) {
        this.code = code;
    }

    /** @throws IllegalArgumentException for a code that is no message type */
    public static MessageType fromValue(int code) {
        // A linear scan over seven constants: fromValue(4) returns WIFI, while a code such as 8
        // falls through to the exception.
        for (MessageType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        throw new IllegalArgumentException("No message type " + code);
    }
}
