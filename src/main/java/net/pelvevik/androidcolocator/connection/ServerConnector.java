/*
 * Keeps a WebSocket connection to a server alive and moves data both ways. Sensor and alias
 * messages reach the handler on this thread and are stored in a MessageQueue. Each flush packs the
 * queued entries, with any battery or capability change, into one ClientMessage and sends it as a
 * binary frame. Their queue keys wait in pendingIds until a pong acknowledges them. Binary frames
 * from the server become ServerMessages, which are persisted, applied to the device id, flush
 * interval and foreground state, and passed to registered listeners as settings or stop codes.
 * handler, messageQueue and reconnectHandler stay null until onLooperPrepared runs, so the thread
 * must be started first.
 */
package net.pelvevik.androidcolocator.connection;

import android.Manifest;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.neovisionaries.ws.client.HostnameUnverifiedException;
import com.neovisionaries.ws.client.OpeningHandshakeException;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.SSLContext;

import net.pelvevik.androidcolocator.CoLocator;
import net.pelvevik.androidcolocator.sensors.MessageTarget;
import net.pelvevik.androidcolocator.sensors.bluetooth.BluetoothScanner;
import net.pelvevik.androidcolocator.sensors.location.LocationScanner;
import net.pelvevik.androidcolocator.sensors.beacon.BeaconScanner;
import net.pelvevik.androidcolocator.sensors.wifi.WifiScanner;
import net.pelvevik.androidcolocator.util.ConnectorStrings;
import net.pelvevik.androidcolocator.util.IntentActions;
import net.pelvevik.androidcolocator.util.LogHelper;
import net.pelvevik.androidcolocator.util.MessageType;
import net.pelvevik.androidcolocator.util.SettingsMessage;
import net.pelvevik.androidcolocator.util.TimeUtils;
import net.pelvevik.androidcolocator.messaging.AliasMessage;
import net.pelvevik.androidcolocator.messaging.Battery;
import net.pelvevik.androidcolocator.messaging.Bluetooth;
import net.pelvevik.androidcolocator.messaging.Capability;
import net.pelvevik.androidcolocator.messaging.ClientMessage;
import net.pelvevik.androidcolocator.messaging.IBeacon;
import net.pelvevik.androidcolocator.messaging.LocationMessage;
import net.pelvevik.androidcolocator.messaging.ServerMessage;
import net.pelvevik.androidcolocator.messaging.UserInputLocationMessage;
import net.pelvevik.androidcolocator.messaging.WifiMessage;
import net.pelvevik.androidcolocator.service.ForegroundHelper;

import org.altbeacon.beacon.BeaconTransmitter;

/**
 * Manage the Websocket connection to the server
 * <p/>
 * Cache messages received from the sensor classes (GPS/Bluetooth etc), periodically flush the cache
 * to the server over the Websocket connection.
 * Also receive messages from the server over the Websocket connection and forward them to the
 * registered listeners to update current client settings.
 */
public final class ServerConnector extends HandlerThread {

    public final Context context;
    /**
     * Key/value aliases, filled from the preference file named by packageName in the constructor
     * and re-sent to the server on every successful connection.
     */
    public final Map<String, String> aliases = new HashMap<>();
    final PowerManager powerManager;
    /**
     * Null until an id is read from preferences or assigned by the server; while null the
     * connection query carries no id parameter.
     */
    public UUID deviceId;
    public WebSocket webSocket;
    /**
     * Set true only in onConnected and false on disconnect, on entering idle mode or when the
     * socket is found closed. Changes of this flag decide whether listeners get ONLINE or OFFLINE
     * codes.
     */
    public boolean connected = false;
    public LocationScanner locationScanner;
    public BluetoothScanner bluetoothScanner;
    public BeaconScanner beaconScanner;
    public WifiScanner wifiScanner;
    public Handler handler;
    public ReconnectHandler reconnectHandler;
    /**
     * A HashSet, so adding the same listener twice has no effect and dispatch order is
     * unspecified.
     */
    final Set<MessageTarget> listeners = new HashSet<>();
    private final String packageName = "net.pelvevik.androidcolocator";
    /**
     * Period between flushes in milliseconds. Zero switches to flushing on every enqueued message
     * with no timer.
     */
    private Long radioSilenceMillis;
    private Wire serializer;
    private MessageQueue messageQueue;
    private Uri serverUri;
    private boolean deviceIdleMode = false;
    /**
     * Counted and broadcast only while CoLocator.isDebugging() is true.
     */
    private int messagesSent = 0;
    private Runnable sendTask;
    /**
     * Queue keys of entries packed into sent ClientMessages; handed to messageQueue.acknowledge on
     * a pong and emptied on a send error.
     */
    private List<Integer> pendingIds = new ArrayList<>();
    /**
     * One intent reused for every stats broadcast, so extras set earlier (messagesSent, connected)
     * stay on it for later broadcasts.
     */
    private final Intent statsIntent = new Intent(IntentActions.BROADCAST_ACTION_STATS.toString());
    private ForegroundHelper foregroundHelper;

    // Setting variables to avoid unnecessarily sending the same capabilities to the server
    private Boolean lastHasBle;
    private Boolean lastCanAdvertise;
    private Boolean lastBluetoothOn;
    private Boolean lastLocationPermission;
    private Boolean lastGpsOn;
    private Boolean lastForegroundService;

    public boolean surveyMode = false;
    /**
     * Starts at -1, so the first valid battery reading always differs and is reported. A missing
     * level extra also yields -1 and is then not reported.
     */
    private int batteryLevel = -1;

    public ServerConnector(Context context, Service service) {
        super("Server_Connector");

        // Default flush period of 120000 ms, two minutes, used until the server sends a
        // radioSilence value.
        radioSilenceMillis = 120000L;

        this.context = context;

        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // Notification icon, text and channel id come from the settings preference file.
        // foregroundHelper keeps them so handleServerMessage can later check that a foreground
        // notification can be built.
        int icon = getNotificationIcon();
        String text = getNotificationText();
        String channelId = getNotificationChannelId();
        foregroundHelper = new ForegroundHelper(service, context, text, icon, channelId);

        // Add aliases stored in preferences
        try {
            // Aliases come from a separate preference file named after the package, and each
            // stored value is turned into a String. Any failure here is only logged and leaves the
            // alias map partly filled or empty.
            SharedPreferences preferences = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);

            Map<String, ?> allEntries = preferences.getAll();
            if (allEntries != null) {
                for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                    aliases.put(entry.getKey(), entry.getValue().toString());
                }
            }
        } catch (Exception e) {
            LogHelper.info();
        }
    }

    /**
     * Removes each listed character and the single quote, then URL-encodes the rest as UTF-8. For
     * example "a b#c&d" becomes "abc&d" and then "abc%26d". If UTF-8 is reported unsupported, an
     * empty string is returned.
     */
    private static String encodeParam(String param) {

        char[] charsToStrip = {'\"', '<', '>', '#', '%', '{', '}', '|', '^', '~', '[', ']', '`', ' '};

        for (char aCharsToStrip : charsToStrip) {
            param = param.replace(String.valueOf(aCharsToStrip), "");
        }

        String singleQuote = "'";
        param = param.replace(singleQuote, "");

        try {
            return (URLEncoder.encode(param, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            LogHelper.error();
            return ("");
        }
    }

    /**
     * Build a the uri for connecting to the server
     *
     * @param uri the server uri, as stored in the preferences
     * @param deviceId the deviceId of this device
     * @return a fully formed URI for use in connecting this device to the server
     * @throws URISyntaxException Exception while processing the URI
     */
    private URI buildConnectionUri(Uri uri, UUID deviceId) throws URISyntaxException {
        // Spaces become hyphens before encodeParam, which would otherwise delete them, so "Pixel
        // 3" is sent as "Pixel-3".
        String model = Build.MODEL.replace(" ", "-");
        String version = Integer.toString(Build.VERSION.SDK_INT);
        String os = "android";
        String libVersion = "2.0.12";
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);


        // Every free-text value goes through encodeParam so that characters such as '&' or '='
        // cannot split the query.
        String query = "model=" + encodeParam(model)
                + "&os=" + encodeParam(os)
                + "&version=" + encodeParam(version)
                + "&androidid=" + encodeParam(androidId);
        if (deviceId != null) {
            // A UUID's string form has only hex digits and hyphens, so it is appended without
            // encoding.
            query += "&id=" + deviceId;
        }

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) {
            // Network type is added only when an active network exists, for example "WIFI" or
            // "MOBILE".
            query += "&networkType=" + encodeParam(activeNetwork.getTypeName());
        }

        query += "&libVersion=" + encodeParam(libVersion);

        // The scheme is always wss, whatever scheme the stored URI has. Host, port and path come
        // from the stored URI, and a port of -1 (none given) leaves the port out.
        URI connectionUri = new URI("wss", null, uri.getHost(), uri.getPort(), uri.getPath(), query, null);
        return URI.create(connectionUri.toString());
    }

    /**
     * Send a deviceMessage to all listeners of this class
     *
     * @param id      What the deviceMessage with represents, used to find proper action in handleMessage
     * @param message The payload of the deviceMessage
     */
    private void dispatchToListeners(int id, Message message) {
        // Each listener gets its own android.os.Message aimed at its handler, because one Message
        // object cannot be queued twice.
        for (MessageTarget messageTarget : listeners) {
            Handler handler = messageTarget.getHandler();
            android.os.Message msg = android.os.Message.obtain(messageTarget.getHandler(), id, message);

            // The message is delivered only if the listener's handler has a looper whose thread is
            // alive. Otherwise it is logged and dropped.
            if (handler != null && handler.getLooper() != null && handler.getLooper().getThread().isAlive() && msg != null) {
                handler.sendMessage(msg);
            } else {
                LogHelper.info();
            }
        }
    }

    /**
     * Forward message from the server to {@link #listeners}
     *
     * @param serverMessage The server message to send
     */
    private void handleServerMessage(ServerMessage serverMessage) {
        // A null message is ignored completely, including persistence.
        if (serverMessage != null) {

            // Save settings to preferences
            SharedPreferences sharedPreferences = context.getSharedPreferences(ConnectorStrings.PREFERENCE_FILE.toString(), Context.MODE_PRIVATE);
            SharedPreferences.Editor settingsEditor = sharedPreferences.edit();
            // The whole message is stored Base64-encoded before it is applied, so onLooperPrepared
            // can replay the last received settings at the next start.
            String serverMessageString = Base64.encodeToString(serverMessage.toByteArray(), Base64.DEFAULT);
            settingsEditor.putString(ConnectorStrings.STORED_SETTINGS.toString(), serverMessageString);
            settingsEditor.apply();
            LogHelper.info();

            if (serverMessage.globalSettings != null || serverMessage.androidSettings != null) {
                LogHelper.info();
            }

            if (serverMessage.globalSettings != null) {
                if (serverMessage.globalSettings.id != null) {
                    // The 16 id bytes are read as two big-endian longs, the most and least
                    // significant halves of the UUID.
                    ByteBuffer idBytes = ByteBuffer.wrap(serverMessage.globalSettings.id.toByteArray());
                    UUID requestedId = new UUID(idBytes.getLong(), idBytes.getLong());

                    LogHelper.info();
                    deviceId = requestedId;
                    LogHelper.info();
                    SharedPreferences.Editor editor = context.getSharedPreferences(ConnectorStrings.PREFERENCE_FILE.toString(), Context.MODE_PRIVATE).edit();
                    // The new id is persisted and used by buildConnectionUri on the next connect.
                    editor.putString(ConnectorStrings.COLOCATOR_ID.toString(), requestedId.toString());
                    editor.apply();
                    // A message that carries an id ends here, so its radioSilence and
                    // androidSettings are not applied, though the message was already stored.
                    return;
                }

                if (serverMessage.globalSettings.radioSilence != null) {
                    // Setting zero skips rescheduling, but a pending send task still fires once.
                    // Its scheduleSend then removes itself and posts nothing, which ends the
                    // periodic loop.
                    radioSilenceMillis = serverMessage.globalSettings.radioSilence;
                    if (radioSilenceMillis != 0) scheduleSend();
                }
            }

            if (serverMessage.androidSettings != null) {
                // Pass each manager its relevant settings
                // If there's no settings, send a stop deviceMessage, so any existing managers are stopped (works
                // both when guide directly changes settings on the server, and if the client
                // has no settings, but a manager is running at launch).
                int code;
                // Each of the three settings groups sends either its settings code with the
                // payload or its stop code, so a group missing from the message stops that
                // scanner.
                if (serverMessage.androidSettings.geoSettings != null) {
                    dispatchToListeners(SettingsMessage.GEO_SETTINGS_MESSAGE.code, serverMessage
                            .androidSettings.geoSettings);
                } else {
                    dispatchToListeners(SettingsMessage.STOP_GEO.code, null);
                }
                if (serverMessage.androidSettings.beaconSettings != null) {
                    dispatchToListeners(SettingsMessage.BT_SETTINGS_MESSAGE.code, serverMessage
                            .androidSettings
                            .beaconSettings);
                } else {
                    dispatchToListeners(SettingsMessage.STOP_BT.code, null);
                }
                if (serverMessage.androidSettings.wifiSettings != null) {
                    code = SettingsMessage.WIFI_SETTINGS_MESSAGE.code;
                } else {
                    code = SettingsMessage.STOP_WIFI.code;
                }
                // The wifi payload is passed even for STOP_WIFI, where it is null.
                dispatchToListeners(code, serverMessage.androidSettings.wifiSettings);

                // Start foreground/background service if applicable
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Foreground switching needs a configured icon, text and channel id. Without
                    // them the request is only logged.
                    if (foregroundHelper.icon != -1 && foregroundHelper.text != null && foregroundHelper.channelId != null) {
                        boolean currentlyForeground = foregroundHelper.isForeground();
                        // An absent foregroundService flag counts as false, so a running
                        // foreground service is stopped.
                        boolean requestedForeground = false;

                        if (serverMessage.androidSettings.foregroundService != null) {
                            requestedForeground = serverMessage.androidSettings.foregroundService;
                        }

                        // startForeground or stopForeground is called only when the requested
                        // state differs from the current one.
                        if (currentlyForeground != requestedForeground) {
                            if (requestedForeground) {
                                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(foregroundHelper.context, foregroundHelper.channelId)
                                        .setSmallIcon(foregroundHelper.icon)
                                        .setContentText((CharSequence) foregroundHelper.text)
                                        .setOngoing(true)
                                        .setCategory("service");
                                foregroundHelper.service.startForeground(1, notificationBuilder.build());
                            } else {
                                foregroundHelper.service.stopForeground(true);
                            }
                        }
                    } else {
                        LogHelper.info();
                    }
                }
            }
        }
    }

    /**
     * Schedule the next flush of queued messages after the radio silence period
     */
    private void scheduleSend() {
        // Removing the previous flush task first keeps a single pending flush, so calling this
        // again resets the timer rather than adding a second loop.
        if (sendTask != null) {
            // Removing the earlier task keeps at most one pending flush. handler must already
            // exist, which onLooperPrepared ensures before any path can call this.
            handler.removeCallbacks(sendTask);
        }
        if (radioSilenceMillis != 0) {
            // The task flushes and then reschedules itself, so with 120000 ms a flush runs every
            // two minutes after the last call to scheduleSend.
            sendTask = new Runnable() {
                @Override
                public void run() {
                    flushMessages();
                    scheduleSend();
                }
            };
            handler.postDelayed(sendTask, radioSilenceMillis);
        }
    }

    /**
     * Collect queued messages from the sensor and other classes and send them to the
     * server over the websocket connection
     */
    private void flushMessages() {
        // canSend may start a connect or schedule a reconnect as a side effect. When it returns
        // false, nothing is read from the queue.
        if (canSend()) {
            List<LocationMessage> geoMessages = new ArrayList<>();
            List<Bluetooth> btMessages = new ArrayList<>();
            List<IBeacon> beaconMessages = new ArrayList<>();
            List<WifiMessage> wifiMessages = new ArrayList<>();
            List<AliasMessage> aliasMessages = new ArrayList<>();
            List<UserInputLocationMessage> userInputMessages = new ArrayList<>();

            Map<Integer, android.os.Message> messages = messageQueue.getAll();

            // An empty queue skips the battery and capability checks too, so those changes are
            // reported only together with queued entries.
            if (!messages.isEmpty()) {
                for (Map.Entry<Integer, android.os.Message> stringMessageEntry : messages.entrySet()) {
                    try {
                        android.os.Message deviceMessage = stringMessageEntry.getValue();
                        if (deviceMessage != null) {
                            // If MessageType.fromValue throws IllegalArgumentException, the entry
                            // is logged, left out of the batch and not marked pending.
                            MessageType messageType = MessageType.fromValue(deviceMessage.what);
                            switch (messageType) {
                                case LOCATION:
                                    geoMessages.add((LocationMessage) deviceMessage.obj);
                                    break;
                                case BLUETOOTH:
                                    btMessages.add((Bluetooth) deviceMessage.obj);
                                    break;
                                case IBEACON:
                                    beaconMessages.add((IBeacon) deviceMessage.obj);
                                    break;
                                case WIFI:
                                    wifiMessages.add((WifiMessage) deviceMessage.obj);
                                    break;
                                case ALIAS:
                                    aliasMessages.add((AliasMessage) deviceMessage.obj);
                                    break;
                                case USER_LOCATION:
                                    userInputMessages.add(((UserInputLocationMessage) deviceMessage.obj));
                                    break;
                            }
                            // Every key taken into this batch is remembered until a pong
                            // acknowledges it.
                            pendingIds.add(stringMessageEntry.getKey());
                        }
                    } catch (IllegalArgumentException e) {
                        LogHelper.error();
                    }
                }

                ClientMessage.Builder cmBuilder = new ClientMessage.Builder();
                int numberOfLocalisationMessages = geoMessages.size() + btMessages.size() +
                        beaconMessages.size() + wifiMessages.size() + aliasMessages.size() +
                        userInputMessages.size();

                // The location-related lists and sentTime are set only when at least one such
                // entry was collected.
                if (numberOfLocalisationMessages > 0) {
                    cmBuilder = cmBuilder
                            .locationMessage(geoMessages)
                            .bluetoothMessage(btMessages)
                            .ibeaconMessage(beaconMessages)
                            .wifiMessage(wifiMessages)
                            .userInputLocationMessage(userInputMessages)
                            .alias(aliasMessages)
                            .sentTime(TimeUtils.currentTime(context))
                            .surveryMode(surveyMode);
                }

                // Battery message if necessary
                IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                // Registering a null receiver does not subscribe to anything. It returns the
                // current sticky battery intent, or null.
                Intent batteryStatus = context.registerReceiver(null, ifilter);
                if (batteryStatus != null) {
                    int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

                    // Battery is reported only when the level changed since the last check.
                    // Readings of 80, 80, 79 send 80 and then 79.
                    if (level != batteryLevel) {
                        batteryLevel = level;
                        cmBuilder = cmBuilder
                                .battery(new Battery.Builder()
                                        .battery(batteryLevel).build())
                                .sentTime(TimeUtils.currentTime(context));
                    }
                }

                // Send capability message if there are any changes
                // Check capabilities
                boolean hasBle = context.getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_BLUETOOTH_LE);

                // A result of zero from checkTransmissionSupported means beacon transmission is
                // supported.
                boolean canAdvertise = BeaconTransmitter.checkTransmissionSupported(context) == 0;

                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                boolean isBtOn = (bluetoothAdapter != null && bluetoothAdapter.isEnabled());

                boolean hasLocationPermission = false;
                // Location permission counts as granted only when both fine and coarse location
                // are granted.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat
                        .checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    hasLocationPermission = true;
                }

                LocationManager lm = (LocationManager) this.context.getSystemService(Context
                        .LOCATION_SERVICE);
                boolean isGpsOn = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

                // Whether we can host a foreground service
                boolean foregroundService = getNotificationText() != null && getNotificationIcon
                        () != -1 && (getNotificationChannelId() != null);

                Capability capabilityMessage = null;
                // Any change in one of the six values, or a first run with null values, sends a
                // snapshot of all six and stores them as the new baseline.
                if (lastHasBle == null || lastHasBle != hasBle
                        || lastCanAdvertise == null || lastCanAdvertise != canAdvertise
                        || lastBluetoothOn == null || lastBluetoothOn != isBtOn
                        || lastLocationPermission == null || lastLocationPermission !=
                        hasLocationPermission
                        || lastGpsOn == null || lastGpsOn != isGpsOn
                        || lastForegroundService == null || lastForegroundService !=
                        foregroundService) {

                    lastHasBle = hasBle;
                    lastCanAdvertise = canAdvertise;
                    lastBluetoothOn = isBtOn;
                    lastLocationPermission = hasLocationPermission;
                    lastGpsOn = isGpsOn;
                    lastForegroundService = foregroundService;

                    capabilityMessage = new Capability.Builder()
                            .hasBle(lastHasBle)
                            .canAdvertise(lastCanAdvertise)
                            .isBTOn(lastBluetoothOn)
                            .hasLocationPermission(lastLocationPermission)
                            .isGPSOn(lastGpsOn)
                            .foregroundService(lastForegroundService)
                            .build();
                }

                if (capabilityMessage != null) {
                    cmBuilder.capability(capabilityMessage);
                }

                Message clientMessage = cmBuilder.build();

                // The connection is checked again because it may have dropped while the message
                // was built.
                if (canSend() && clientMessage != null) {
                    try {
                        if (CoLocator.isDebugging()) {
                            messagesSent++;
                            statsIntent.putExtra("messagesSent", messagesSent);
                            context.sendBroadcast(statsIntent);
                        }

                        LogHelper.info();
                        webSocket.sendBinary(clientMessage.toByteArray());
                    } catch (Exception e) {
                        LogHelper.error();
                        // A failed send puts the whole built ClientMessage back into the queue as
                        // a CLIENT entry.
                        messageQueue.add(android.os.Message.obtain(handler, MessageType.CLIENT.code, clientMessage));
                    }
                } else if (clientMessage != null) {
                    LogHelper.info();
                    messageQueue.add(android.os.Message.obtain(handler, MessageType.CLIENT.code, clientMessage));
                }
            }
        }
    }

    /**
     * Determine whether a message can be sent
     *
     * @return Whether connected to the server
     */
    private boolean canSend() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Doze transitions are detected on each call. Entering idle marks the connection down,
            // and leaving idle starts a new connect.
            boolean idle = powerManager.isDeviceIdleMode();
            if (deviceIdleMode != idle) {
                deviceIdleMode = idle;
                if (deviceIdleMode) {
                    connected = false;
                } else {
                    connect();
                }
            }
        }

        // With no socket yet, a connect attempt runs right here before the result is decided.
        if (webSocket == null) {
            LogHelper.info();
            connected = false;
            connect();

        } else if (!webSocket.isOpen()) {
            connected = false;
        }

        // A reconnect is scheduled only if one is not already running, so repeated calls do not
        // stack retries. reconnectHandler must exist, so this needs onLooperPrepared to have run.
        if (!connected && !reconnectHandler.running) {
            reconnectHandler.scheduleReconnect();
        }

        return connected;
    }

    /**
     * Establish the socket connection to the server
     */
    final void connect() {

        try {
            try {
                // Tries to update the platform security provider through Google Play services. If
                // that fails it is only logged and the connection goes ahead.
                com.google.android.gms.security.ProviderInstaller.installIfNeeded(context);
            } catch (GooglePlayServicesRepairableException e) {
                LogHelper.info();
            } catch (GooglePlayServicesNotAvailableException e) {
                LogHelper.info();
            }

            LogHelper.info();
            URI connUri = buildConnectionUri(serverUri, deviceId);

            // A TLS 1.2 context created with null arguments uses the default key managers, trust
            // managers and random source.
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);

            WebSocketFactory factory = new WebSocketFactory();
            factory.setSSLContext(sslContext);

            if (webSocket != null) {
                // Listeners are cleared before the old socket is closed, so its onDisconnected
                // does not send OFFLINE or schedule another reconnect.
                webSocket.clearListeners();
                webSocket.disconnect();
            }
            webSocket = factory.createSocket(connUri);
            webSocket.addListener(new SocketListener());

            boolean quitted = true;
            try {
                // This connect call blocks until the handshake finishes. On success the reconnect
                // state is reset and the backoff returns to 1000 ms.
                webSocket.connect();

                reconnectHandler.cancelReconnect();
                reconnectHandler.retryDelayMillis = 1000;
                reconnectHandler.pendingTask = null;
                reconnectHandler.waiting = false;
                quitted = false;
            } catch (OpeningHandshakeException e) {
                LogHelper.error();
            } catch (HostnameUnverifiedException e) {
                LogHelper.error();
            } catch (WebSocketException e) {
                LogHelper.error();
            }

            // Handshake, hostname and WebSocket failures lead to a reconnect. URI, SSL and IO
            // errors caught below are only logged.
            if (quitted) {
                reconnectHandler.scheduleReconnect();
            }
        } catch (URISyntaxException | NoSuchAlgorithmException | KeyManagementException | IOException e) {
            LogHelper.error();
        }
    }

    /**
     * Add messages to queue to be sent to the server
     *
     * @param message message to add
     */
    public final void enqueueMessage(android.os.Message message) {
        // Messages that arrive before onLooperPrepared has created the queue are logged and
        // dropped.
        if (messageQueue != null) {
            messageQueue.add(message);
        } else {
            LogHelper.info();
        }

        // With a zero flush period every enqueued message is flushed at once instead of waiting
        // for the timer.
        if (radioSilenceMillis == 0) {
            flushMessages();
        }
    }

    /**
     * Create a message for each user alias and then pass to the message queue
     *
     * @param aliases Map from the user of key value pairs, containing aliases
     */
    public final void sendAliases(Map<String, String> aliases) {
        for (Map.Entry<String, String> aliasEntry : aliases.entrySet()) {
            // Entries with a null key or value are skipped.
            if (aliasEntry.getKey() != null && aliasEntry.getValue() != null) {
                AliasMessage alias = new AliasMessage.Builder()
                        .key(aliasEntry.getKey())
                        .value(aliasEntry.getValue())
                        .build();

                // Each alias becomes its own queued ALIAS message, targeted at this connector's
                // handler.
                enqueueMessage(android.os.Message.obtain(handler, MessageType.ALIAS.code, alias));
            }
        }
    }

    /**
     * Add a listener whose handler will receive the settings messages from the server.
     *
     * @param listener listener class which implements the MessageTarget interface
     */
    public final void addListener(MessageTarget listener) {
        listeners.add(listener);
    }

    @Override
    protected final void onLooperPrepared() {
        // Runs once on this thread after its looper is ready. It sets up all state that the other
        // methods rely on.
        LogHelper.info();

        locationScanner = new LocationScanner(context, this);
        beaconScanner = new BeaconScanner(context, this);
        bluetoothScanner = new BluetoothScanner(context, this);

        wifiScanner = new WifiScanner(context, this);
        // The wifi scanner runs as a Runnable on its own named thread, not on this looper.
        Thread wifiScannerThread = new Thread(wifiScanner);
        wifiScannerThread.setName("Colocator_WIFI");
        wifiScannerThread.start();

        // Every message sent to this handler is enqueued for the server, so sensor classes can
        // post to it directly.
        handler = new Handler(getLooper()) {
            @Override
            public void handleMessage(android.os.Message message) {
                enqueueMessage(message);
            }
        };

        // Check for last known settings and load
        SharedPreferences sharedPreferences = context.getSharedPreferences(ConnectorStrings.PREFERENCE_FILE.toString(),
                Context.MODE_PRIVATE);
        // An empty default here later produces a null deviceId.
        String colocatorIdString = sharedPreferences.getString(ConnectorStrings.COLOCATOR_ID.toString(), "");
        String serverMessageString = sharedPreferences.getString(ConnectorStrings.STORED_SETTINGS.toString(), null);
        serializer = new Wire();
        // The last stored server settings are replayed before connecting, so listeners get their
        // settings even while offline. handler is already set, which scheduleSend needs if a
        // radioSilence value is replayed.
        if (serverMessageString != null) {
            try {
                byte[] base64decode = Base64.decode(serverMessageString, Base64.DEFAULT);
                ServerMessage serverMessage = serializer.parseFrom(base64decode, ServerMessage.class);
                handleServerMessage(serverMessage);
            } catch (Exception e) {
                LogHelper.error();
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.os.action.DEVICE_IDLE_MODE_CHANGED");
            // Listens for doze mode changes. When the device leaves idle, connect is posted to
            // this thread's handler so it runs on this looper.
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !powerManager
                            .isDeviceIdleMode()) {
                        LogHelper.info();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                connect();
                            }
                        });
                    }
                }
            }, intentFilter);
        }

        deviceId = colocatorIdString.isEmpty() ? null : UUID.fromString(colocatorIdString);
        LogHelper.info();
        // With no stored URI the empty default parses to a Uri without a host.
        serverUri = Uri.parse(sharedPreferences.getString(ConnectorStrings.URI.toString(), ""));

        // The queue and reconnect handler are created before connect, because connect and its
        // failure path use reconnectHandler.
        messageQueue = new MessageQueue(context, handler);

        reconnectHandler = new ReconnectHandler(this, context);

        connect();
    }

    /**
     * -1 means no notification icon is configured, and that blocks foreground mode.
     */
    private int getNotificationIcon() {
        SharedPreferences prefs = context.getSharedPreferences(ConnectorStrings.PREFERENCE_FILE.toString(), Context.MODE_PRIVATE);
        return prefs.getInt(ConnectorStrings.NOTIFICATION_ICON.toString(), -1);
    }

    /**
     * Null means no notification text is configured.
     */
    private String getNotificationText() {
        SharedPreferences prefs = context.getSharedPreferences(ConnectorStrings.PREFERENCE_FILE.toString(), Context.MODE_PRIVATE);
        return prefs.getString(ConnectorStrings.NOTIFICATION_TEXT.toString(), null);
    }

    /**
     * Null means no notification channel is configured.
     */
    private String getNotificationChannelId() {
        SharedPreferences prefs = context.getSharedPreferences(ConnectorStrings.PREFERENCE_FILE.toString(), Context.MODE_PRIVATE);
        return prefs.getString(ConnectorStrings.NOTIFICATION_CHANNEL_ID.toString(), null);
    }

    /**
     * Listener class for the websocket to receive messages from the server and forward to the message
     * handler.
     */
    private final class SocketListener extends WebSocketAdapter {

        @Override
        public void onError(WebSocket webSocket, WebSocketException exception) {
            LogHelper.error();
        }

        @Override
        public void onPongFrame(WebSocket webSocket, WebSocketFrame frame) {
            LogHelper.info();
            // A pong confirms what was sent: pending keys are acknowledged to the queue, the list
            // is emptied and another flush sends whatever remains.
            messageQueue.acknowledge(pendingIds);
            pendingIds.clear();
            flushMessages();
        }

        @Override
        public void onDisconnected(WebSocket webSocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) {
            LogHelper.info();

            if (CoLocator.isDebugging()) {
                // Always puts "false" for connected before broadcasting in debug builds.
                statsIntent.putExtra("connected", false ? "true" : "false");
                context.sendBroadcast(statsIntent);
            }

            // OFFLINE goes to listeners only on a change from connected, so repeated disconnect
            // callbacks do not repeat it.
            if (connected) {
                dispatchToListeners(SettingsMessage.OFFLINE_MESSAGE.code, null);
            }

            connected = false;

            // Every disconnect, including one closed by the server, schedules a reconnect.
            reconnectHandler.scheduleReconnect();
        }

        @Override
        public void onConnected(WebSocket webSocket, Map<String, List<String>> headers) {
            LogHelper.info();

            if (CoLocator.isDebugging()) {
                LogHelper.info();
                statsIntent.putExtra("connected", true ? "true" : "false");
                context.sendBroadcast(statsIntent);
            }

            // ONLINE goes to listeners only on a change from disconnected.
            if (!connected) {
                dispatchToListeners(SettingsMessage.ONLINE_MESSAGE.code, null);
            }

            connected = true;

            // Aliases are queued again on every connection so the server always has them.
            if (!aliases.isEmpty()) {
                sendAliases(aliases);
            }

            // Flushes right away and then restarts the timer, so the next periodic flush comes a
            // full period after connecting.
            flushMessages();

            scheduleSend();
        }

        @Override
        public void onBinaryMessage(WebSocket webSocket, byte[] payload) {
            try {
                // Binary frames are parsed as ServerMessage. A parse failure is logged and the
                // frame is dropped.
                ServerMessage serverMessage = serializer.parseFrom(payload, ServerMessage.class);
                handleServerMessage(serverMessage);

            } catch (IOException e) {
                LogHelper.error();
            }
        }

        @Override
        public void onSendError(WebSocket webSocket, WebSocketException cause, WebSocketFrame frame) {
            LogHelper.error();
            // Pending keys are dropped without acknowledging them, and a new flush is attempted.
            pendingIds.clear();
            flushMessages();
        }
    }
}
