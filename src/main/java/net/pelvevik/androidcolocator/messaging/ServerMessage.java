/*
 * Wire 1.x model of what the server sends. A ServerMessage holds at most two parts:
 * GlobalSettings, with the device id and the radio silence, and AndroidSettings, with one settings
 * message per sensor plus the foreground flag. Each message is immutable and is made only through
 * its nested Builder. When Wire decodes a frame it fills the Builder's public fields, and build()
 * copies them into the final fields. A part the server leaves out decodes as null, so readers must
 * check every field before use.
 */
package net.pelvevik.androidcolocator.messaging;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

import static com.squareup.wire.Message.Datatype.*;

/**
 * Protocol buffer message (Wire 1.x) from the server, in a binary websocket frame: the id it gives
 * this device, or the settings the client works by.
 */
public final class ServerMessage extends Message {
    /**
     * Tag numbers, not field names, identify fields on the wire, so a tag must never change or be
     * reused while the server still sends the old layout.
     */
    @ProtoField(tag = 1)
    public final GlobalSettings globalSettings;
    @ProtoField(tag = 2)
    public final AndroidSettings androidSettings;

    private ServerMessage(Builder builder) {
        globalSettings = builder.globalSettings;
        androidSettings = builder.androidSettings;
        // setBuilder hands the builder's unknown fields (tags this class does not declare) on to
        // the message.
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ServerMessage> {
        public GlobalSettings globalSettings;
        public AndroidSettings androidSettings;

        /**
         * Wire creates builders through this public no-argument constructor when decoding, so it
         * has to stay.
         */
        public Builder() {
        }

        public Builder globalSettings(GlobalSettings globalSettings) {
            this.globalSettings = globalSettings;
            return this;
        }

        public Builder androidSettings(AndroidSettings androidSettings) {
            this.androidSettings = androidSettings;
            return this;
        }

        @Override
        public ServerMessage build() {
            // No defaults or required-field checks are applied; an unset field stays null in the
            // message.
            return new ServerMessage(this);
        }
    }

    /** The device id the server assigns (a UUID as 16 big-endian bytes) and the radio silence in ms. */
    public static final class GlobalSettings extends Message {
        @ProtoField(tag = 1, type = BYTES)
        public final ByteString id;
        /**
         * A uint64 read into a Java Long comes out negative for values above Long.MAX_VALUE.
         */
        @ProtoField(tag = 2, type = UINT64)
        public final Long radioSilence;

        private GlobalSettings(Builder builder) {
            id = builder.id;
            radioSilence = builder.radioSilence;
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<GlobalSettings> {
            public ByteString id;
            public Long radioSilence;

            public Builder() {
            }

            public Builder id(ByteString id) {
                this.id = id;
                return this;
            }

            public Builder radioSilence(Long radioSilence) {
                this.radioSilence = radioSilence;
                return this;
            }

            @Override
            public GlobalSettings build() {
                return new GlobalSettings(this);
            }
        }
    }

    /** The sensor settings (a missing one stops that sensor) and whether to run in the foreground. */
    public static final class AndroidSettings extends Message {
        @ProtoField(tag = 1)
        public final GeoSettings geoSettings;
        @ProtoField(tag = 2)
        public final BeaconSettings beaconSettings;
        @ProtoField(tag = 3)
        public final WifiSettings wifiSettings;
        /**
         * Boolean rather than boolean, so an absent flag is null and distinct from false; readers
         * must handle null explicitly.
         */
        @ProtoField(tag = 4, type = BOOL)
        public final Boolean foregroundService;

        private AndroidSettings(Builder builder) {
            geoSettings = builder.geoSettings;
            beaconSettings = builder.beaconSettings;
            wifiSettings = builder.wifiSettings;
            foregroundService = builder.foregroundService;
            setBuilder(builder);
        }

        public static final class Builder extends Message.Builder<AndroidSettings> {
            public GeoSettings geoSettings;
            public BeaconSettings beaconSettings;
            public WifiSettings wifiSettings;
            public Boolean foregroundService;

            public Builder() {
            }

            public Builder geoSettings(GeoSettings geoSettings) {
                this.geoSettings = geoSettings;
                return this;
            }

            public Builder beaconSettings(BeaconSettings beaconSettings) {
                this.beaconSettings = beaconSettings;
                return this;
            }

            public Builder wifiSettings(WifiSettings wifiSettings) {
                this.wifiSettings = wifiSettings;
                return this;
            }

            public Builder foregroundService(Boolean foregroundService) {
                this.foregroundService = foregroundService;
                return this;
            }

            @Override
            public AndroidSettings build() {
                return new AndroidSettings(this);
            }
        }
    }
}
