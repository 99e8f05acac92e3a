/*
 * Wire 1.x message for a hand-entered position: latitude and longitude as doubles and a uint64
 * timestamp, filled through the Builder and frozen by build().
 */
package net.pelvevik.androidcolocator.messaging;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.*;

/** Protocol buffer message (Wire 1.x). A location the user entered by hand. */
public final class UserInputLocationMessage extends Message {
    /**
     * DOUBLE is a fixed 8-byte field, so each coordinate costs the same size whatever its value.
     */
    @ProtoField(tag = 1, type = DOUBLE)
    public final Double latitude;
    @ProtoField(tag = 2, type = DOUBLE)
    public final Double longitude;
    @ProtoField(tag = 3, type = UINT64)
    public final Long timestamp;

    private UserInputLocationMessage(Builder builder) {
        latitude = builder.latitude;
        longitude = builder.longitude;
        timestamp = builder.timestamp;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<UserInputLocationMessage> {
        public Double latitude;
        public Double longitude;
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

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public UserInputLocationMessage build() {
            // Unset fields stay null and are left out when the message is encoded, so a location
            // without a timestamp still builds.
            return new UserInputLocationMessage(this);
        }
    }
}
