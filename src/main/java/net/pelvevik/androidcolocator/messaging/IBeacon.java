package net.pelvevik.androidcolocator.messaging;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import okio.ByteString;

import static com.squareup.wire.Message.Datatype.*;

/** Protocol buffer message (Wire 1.x). An iBeacon seen in a scan: its proximity UUID (16 bytes), major and minor. */
public final class IBeacon extends Message {
    @ProtoField(tag = 1, type = BYTES)
    public final ByteString uuid;
    @ProtoField(tag = 2, type = INT32)
    public final Integer major;
    @ProtoField(tag = 3, type = INT32)
    public final Integer minor;
    @ProtoField(tag = 4, type = SINT32)
    public final Integer rssi;
    @ProtoField(tag = 5, type = UINT64)
    public final Long timestamp;

    private IBeacon(Builder builder) {
        uuid = builder.uuid;
        major = builder.major;
        minor = builder.minor;
        rssi = builder.rssi;
        timestamp = builder.timestamp;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<IBeacon> {
        public ByteString uuid;
        public Integer major;
        public Integer minor;
        public Integer rssi;
        public Long timestamp;

        public Builder() {
        }

        public Builder uuid(ByteString uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder major(Integer major) {
            this.major = major;
            return this;
        }

        public Builder minor(Integer minor) {
            this.minor = minor;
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
        public IBeacon build() {
            return new IBeacon(this);
        }
    }
}
