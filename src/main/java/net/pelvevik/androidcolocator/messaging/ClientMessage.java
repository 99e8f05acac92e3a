package net.pelvevik.androidcolocator.messaging;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.*;
import static com.squareup.wire.Message.Label.REPEATED;

/**
 * Protocol buffer message (Wire 1.x): one batch from the client, sent in a binary websocket frame.
 * It carries the sensor messages queued since the last flush, the aliases, and the battery and
 * capabilities when they changed.
 */
public final class ClientMessage extends Message {
    @ProtoField(tag = 1, label = REPEATED, messageType = LocationMessage.class)
    public final List<LocationMessage> locationMessage;
    @ProtoField(tag = 2, label = REPEATED, messageType = Bluetooth.class)
    public final List<Bluetooth> bluetoothMessage;
    @ProtoField(tag = 3, label = REPEATED, messageType = IBeacon.class)
    public final List<IBeacon> ibeaconMessage;
    @ProtoField(tag = 4, label = REPEATED, messageType = WifiMessage.class)
    public final List<WifiMessage> wifiMessage;
    @ProtoField(tag = 5, label = REPEATED, messageType = UserInputLocationMessage.class)
    public final List<UserInputLocationMessage> userInputLocationMessage;
    @ProtoField(tag = 6, label = REPEATED, messageType = AliasMessage.class)
    public final List<AliasMessage> alias;
    @ProtoField(tag = 7, type = UINT64)
    public final Long sentTime;
    @ProtoField(tag = 8, type = BOOL)
    public final Boolean surveryMode;
    @ProtoField(tag = 9)
    public final Battery battery;
    @ProtoField(tag = 10)
    public final Capability capability;

    private ClientMessage(Builder builder) {
        locationMessage = immutableCopyOf(builder.locationMessage);
        bluetoothMessage = immutableCopyOf(builder.bluetoothMessage);
        ibeaconMessage = immutableCopyOf(builder.ibeaconMessage);
        wifiMessage = immutableCopyOf(builder.wifiMessage);
        userInputLocationMessage = immutableCopyOf(builder.userInputLocationMessage);
        alias = immutableCopyOf(builder.alias);
        sentTime = builder.sentTime;
        surveryMode = builder.surveryMode;
        battery = builder.battery;
        capability = builder.capability;
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<ClientMessage> {
        public List<LocationMessage> locationMessage = Collections.emptyList();
        public List<Bluetooth> bluetoothMessage = Collections.emptyList();
        public List<IBeacon> ibeaconMessage = Collections.emptyList();
        public List<WifiMessage> wifiMessage = Collections.emptyList();
        public List<UserInputLocationMessage> userInputLocationMessage = Collections.emptyList();
        public List<AliasMessage> alias = Collections.emptyList();
        public Long sentTime;
        public Boolean surveryMode;
        public Battery battery;
        public Capability capability;

        public Builder() {
        }

        public Builder locationMessage(List<LocationMessage> locationMessage) {
            this.locationMessage = checkForNulls(locationMessage);
            return this;
        }

        public Builder bluetoothMessage(List<Bluetooth> bluetoothMessage) {
            this.bluetoothMessage = checkForNulls(bluetoothMessage);
            return this;
        }

        public Builder ibeaconMessage(List<IBeacon> ibeaconMessage) {
            this.ibeaconMessage = checkForNulls(ibeaconMessage);
            return this;
        }

        public Builder wifiMessage(List<WifiMessage> wifiMessage) {
            this.wifiMessage = checkForNulls(wifiMessage);
            return this;
        }

        public Builder userInputLocationMessage(List<UserInputLocationMessage> userInputLocationMessage) {
            this.userInputLocationMessage = checkForNulls(userInputLocationMessage);
            return this;
        }

        public Builder alias(List<AliasMessage> alias) {
            this.alias = checkForNulls(alias);
            return this;
        }

        public Builder sentTime(Long sentTime) {
            this.sentTime = sentTime;
            return this;
        }

        public Builder surveryMode(Boolean surveryMode) {
            this.surveryMode = surveryMode;
            return this;
        }

        public Builder battery(Battery battery) {
            this.battery = battery;
            return this;
        }

        public Builder capability(Capability capability) {
            this.capability = capability;
            return this;
        }

        @Override
        public ClientMessage build() {
            return new ClientMessage(this);
        }
    }
}
