package net.pelvevik.androidcolocator.messaging;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.*;

/** Protocol buffer message (Wire 1.x). The server's settings for the location scanner: the least time (ms) and distance (m) between fixes. */
public final class GeoSettings extends Message {
    @ProtoField(tag = 1, type = UINT64)
    public final Long minTime;
    @ProtoField(tag = 2, type = FLOAT)
    public final Float minDistance;

    private GeoSettings(Builder builder) {
        minTime = builder.minTime;
        minDistance = builder.minDistance;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<GeoSettings> {
        public Long minTime;
        public Float minDistance;

        public Builder() {
        }

        public Builder minTime(Long minTime) {
            this.minTime = minTime;
            return this;
        }

        public Builder minDistance(Float minDistance) {
            this.minDistance = minDistance;
            return this;
        }

        @Override
        public GeoSettings build() {
            return new GeoSettings(this);
        }
    }
}
