/*
 * Wire 1.x message for one access point in a scan result: its BSSID, its signal level and the time
 * it was recorded, built once per result by WifiScanner.
 */
package net.pelvevik.androidcolocator.messaging;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.*;

/** Protocol buffer message (Wire 1.x). A Wi-Fi access point seen in a scan. */
public final class WifiMessage extends Message {
    @ProtoField(tag = 1, type = STRING)
    public final String bssid;
    /**
     * SINT32 uses zigzag encoding, so a typical negative level such as -70 maps to 139 and takes
     * two varint bytes instead of the ten a plain int32 would need.
     */
    @ProtoField(tag = 2, type = SINT32)
    public final Integer rssi;
    @ProtoField(tag = 3, type = UINT64)
    public final Long timestamp;

    private WifiMessage(Builder builder) {
        bssid = builder.bssid;
        rssi = builder.rssi;
        timestamp = builder.timestamp;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<WifiMessage> {
        public String bssid;
        public Integer rssi;
        public Long timestamp;

        public Builder() {
        }

        public Builder bssid(String bssid) {
            this.bssid = bssid;
            return this;
        }

        public Builder rssi(Integer rssi) {
            this.rssi = rssi;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public WifiMessage build() {
            return new WifiMessage(this);
        }
    }
}
