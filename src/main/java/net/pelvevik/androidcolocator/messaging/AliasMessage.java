package net.pelvevik.androidcolocator.messaging;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.*;

/** Protocol buffer message (Wire 1.x). A user alias, a key and its value, as the server links it to this device. */
public final class AliasMessage extends Message {
    @ProtoField(tag = 1, type = STRING)
    public final String key;
    @ProtoField(tag = 2, type = STRING)
    public final String value;

    private AliasMessage(Builder builder) {
        key = builder.key;
        value = builder.value;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<AliasMessage> {
        public String key;
        public String value;

        public Builder() {
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder value(String value) {
            this.value = value;
            return this;
        }

        @Override
        public AliasMessage build() {
            return new AliasMessage(this);
        }
    }
}
