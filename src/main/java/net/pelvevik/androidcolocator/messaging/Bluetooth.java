package net.pelvevik.androidcolocator.messaging;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.*;

/** Protocol buffer message (Wire 1.x). A Bluetooth LE device seen in a scan. */
public final class Bluetooth extends Message {
    @ProtoField(tag = 1, type = STRING)
    public final String identifier;
    @ProtoField(tag = 2, type = SINT32)
    public final Integer rssi;
    @ProtoField(tag = 3, type = UINT64)
    public final Long timestamp;

    private Bluetooth(Builder builder) {
        identifier = builder.identifier;
        rssi = builder.rssi;
        timestamp = builder.timestamp;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<Bluetooth> {
        public String identifier;
        public Integer rssi;
        public Long timestamp;

        public Builder() {
        }

        public Builder identifier(String identifier) {
            this.identifier = identifier;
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
        public Bluetooth build() {
            return new Bluetooth(this);
        }
    }
}
