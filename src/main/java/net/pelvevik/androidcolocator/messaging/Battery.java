package net.pelvevik.androidcolocator.messaging;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.*;

/** Protocol buffer message (Wire 1.x). The battery level in percent. */
public final class Battery extends Message {
    @ProtoField(tag = 1, type = INT32)
    public final Integer battery;

    private Battery(Builder builder) {
        battery = builder.battery;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<Battery> {
        public Integer battery;

        public Builder() {
        }

        public Builder battery(Integer battery) {
            this.battery = battery;
            return this;
        }

        @Override
        public Battery build() {
            return new Battery(this);
        }
    }
}
