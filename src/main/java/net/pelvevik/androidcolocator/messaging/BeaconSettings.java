package net.pelvevik.androidcolocator.messaging;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.*;

/** Protocol buffer message (Wire 1.x). The server's settings for the Bluetooth scanners: a scan of scanDuration ms every scanInterval ms. */
public final class BeaconSettings extends Message {
    @ProtoField(tag = 1, type = UINT64)
    public final Long scanInterval;
    @ProtoField(tag = 2, type = UINT64)
    public final Long scanDuration;

    private BeaconSettings(Builder builder) {
        scanInterval = builder.scanInterval;
        scanDuration = builder.scanDuration;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<BeaconSettings> {
        public Long scanInterval;
        public Long scanDuration;

        public Builder() {
        }

        public Builder scanInterval(Long scanInterval) {
            this.scanInterval = scanInterval;
            return this;
        }

        public Builder scanDuration(Long scanDuration) {
            this.scanDuration = scanDuration;
            return this;
        }

        @Override
        public BeaconSettings build() {
            return new BeaconSettings(this);
        }
    }
}
