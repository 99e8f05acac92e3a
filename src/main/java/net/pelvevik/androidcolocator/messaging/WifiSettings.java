/*
 * Wire 1.x message with the single Wi-Fi setting the server sends; WifiScanner reads it each time
 * it reschedules a scan.
 */
package net.pelvevik.androidcolocator.messaging;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.*;

/** Protocol buffer message (Wire 1.x). The server's settings for the Wi-Fi scanner: a scan every scanInterval ms. */
public final class WifiSettings extends Message {
    /**
     * Null when the server leaves it out; WifiScanner then waits 60000 ms between scans.
     */
    @ProtoField(tag = 1, type = UINT64)
    public final Long scanInterval;

    private WifiSettings(Builder builder) {
        scanInterval = builder.scanInterval;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<WifiSettings> {
        public Long scanInterval;

        public Builder() {
        }

        public Builder scanInterval(Long scanInterval) {
            this.scanInterval = scanInterval;
            return this;
        }

        @Override
        public WifiSettings build() {
            return new WifiSettings(this);
        }
    }
}
