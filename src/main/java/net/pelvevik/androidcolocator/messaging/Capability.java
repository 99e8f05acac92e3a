package net.pelvevik.androidcolocator.messaging;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.*;

/** Protocol buffer message (Wire 1.x). What this device can do at the moment; sent when any of it changes. */
public final class Capability extends Message {
    @ProtoField(tag = 1, type = BOOL)
    public final Boolean hasBle;
    @ProtoField(tag = 2, type = BOOL)
    public final Boolean canAdvertise;
    @ProtoField(tag = 3, type = BOOL)
    public final Boolean isBTOn;
    @ProtoField(tag = 4, type = BOOL)
    public final Boolean hasLocationPermission;
    @ProtoField(tag = 5, type = BOOL)
    public final Boolean isGPSOn;
    @ProtoField(tag = 6, type = BOOL)
    public final Boolean foregroundService;

    private Capability(Builder builder) {
        hasBle = builder.hasBle;
        canAdvertise = builder.canAdvertise;
        isBTOn = builder.isBTOn;
        hasLocationPermission = builder.hasLocationPermission;
        isGPSOn = builder.isGPSOn;
        foregroundService = builder.foregroundService;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<Capability> {
        public Boolean hasBle;
        public Boolean canAdvertise;
        public Boolean isBTOn;
        public Boolean hasLocationPermission;
        public Boolean isGPSOn;
        public Boolean foregroundService;

        public Builder() {
        }

        public Builder hasBle(Boolean hasBle) {
            this.hasBle = hasBle;
            return this;
        }

        public Builder canAdvertise(Boolean canAdvertise) {
            this.canAdvertise = canAdvertise;
            return this;
        }

        public Builder isBTOn(Boolean isBTOn) {
            this.isBTOn = isBTOn;
            return this;
        }

        public Builder hasLocationPermission(Boolean hasLocationPermission) {
            this.hasLocationPermission = hasLocationPermission;
            return this;
        }

        public Builder isGPSOn(Boolean isGPSOn) {
            this.isGPSOn = isGPSOn;
            return this;
        }

        public Builder foregroundService(Boolean foregroundService) {
            this.foregroundService = foregroundService;
            return this;
        }

        @Override
        public Capability build() {
            return new Capability(this);
        }
    }
}
