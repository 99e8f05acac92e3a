package net.pelvevik.androidcolocator.messaging;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.*;

/** Protocol buffer message (Wire 1.x). A location fix from the location providers. */
public final class LocationMessage extends Message {
    @ProtoField(tag = 1, type = DOUBLE)
    public final Double latitude;
    @ProtoField(tag = 2, type = DOUBLE)
    public final Double longitude;
    @ProtoField(tag = 3, type = FLOAT)
    public final Float horizontalAccuracy;
    @ProtoField(tag = 4, type = UINT64)
    public final Long timestamp;

    private LocationMessage(Builder builder) {
        latitude = builder.latitude;
        longitude = builder.longitude;
        horizontalAccuracy = builder.horizontalAccuracy;
        timestamp = builder.timestamp;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<LocationMessage> {
        public Double latitude;
        public Double longitude;
        public Float horizontalAccuracy;
        public Long timestamp;

        public Builder() {
        }

        public Builder latitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder horizontalAccuracy(Float horizontalAccuracy) {
            this.horizontalAccuracy = horizontalAccuracy;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public LocationMessage build() {
            return new LocationMessage(this);
        }
    }
}
