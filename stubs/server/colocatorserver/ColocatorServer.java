package colocatorserver;

import com.squareup.wire.Wire;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import net.pelvevik.androidcolocator.messaging.BeaconSettings;
import net.pelvevik.androidcolocator.messaging.ClientMessage;
import net.pelvevik.androidcolocator.messaging.GeoSettings;
import net.pelvevik.androidcolocator.messaging.ServerMessage;
import net.pelvevik.androidcolocator.messaging.WifiSettings;

import okio.ByteString;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.PongFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

/**
 * Stand-in of the colocator's server: a websocket server over TLS on localhost:8444 (the certificate
 * of stubs/data/tls). A client connects to /colocator/{key}?...&id={its id}; one without an id gets
 * one (a UUID as 16 bytes in globalSettings.id), then each client gets the settings (radio silence,
 * geo, beacon and Wi-Fi settings). Each binary frame is a ClientMessage, kept per client id and
 * acknowledged with a pong, which is what the client waits for before it drops the batch from its
 * queue (and pings get pongs too). Tests start and stop it; they can change the radio silence, which
 * goes out to every connected client at once, and hold back the acknowledgements.
 */
public final class ColocatorServer extends WebSocketServer {
    public static final int PORT = 8444;
    public static final String PATH = "/colocator/academy-colocator-key";

    private static ColocatorServer running;

    private final Map<String, List<ClientMessage>> received = new ConcurrentHashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile long radioSilence = 120000;
    private volatile boolean acknowledging = true;

    private ColocatorServer() {
        super(new InetSocketAddress("localhost", PORT));
        setReuseAddr(true);
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(sslContext()));
    }

    public static synchronized ColocatorServer startServer() throws InterruptedException {
        if (running == null) {
            running = new ColocatorServer();
            running.start();
            if (!running.started.await(10, TimeUnit.SECONDS)) {
                throw new IllegalStateException("colocator stand-in did not start");
            }
        }
        return running;
    }

    public static synchronized void stopServer() throws InterruptedException {
        if (running != null) {
            running.stop(1000);
            running = null;
        }
    }

    /** What the client with this id has sent, oldest first. */
    public List<ClientMessage> received(String clientId) {
        List<ClientMessage> messages = received.get(clientId);
        return messages == null ? Collections.emptyList() : new ArrayList<>(messages);
    }

    /** Sets the radio silence (ms) of every client, sending it to those connected now. */
    public void setRadioSilence(long millis) {
        radioSilence = millis;
        for (WebSocket connection : getConnections()) {
            connection.send(settings().toByteArray());
        }
    }

    /** Whether each ClientMessage is acknowledged (with a pong). */
    public void setAcknowledging(boolean acknowledging) {
        this.acknowledging = acknowledging;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket connection, ClientHandshake handshake) {
        URI uri = URI.create(handshake.getResourceDescriptor());
        if (!PATH.equals(uri.getPath())) {
            connection.close(1008, "unknown key");
            return;
        }
        String id = query(uri, "id");
        if (id == null) {
            UUID assigned = UUID.randomUUID();
            id = assigned.toString();
            ByteBuffer bytes = ByteBuffer.allocate(16)
                    .putLong(assigned.getMostSignificantBits()).putLong(assigned.getLeastSignificantBits());
            connection.send(new ServerMessage.Builder()
                    .globalSettings(new ServerMessage.GlobalSettings.Builder().id(ByteString.of(bytes.array())).build())
                    .build().toByteArray());
        }
        connection.setAttachment(id);
        received.putIfAbsent(id, Collections.synchronizedList(new ArrayList<>()));
        connection.send(settings().toByteArray());
    }

    @Override
    public void onMessage(WebSocket connection, ByteBuffer bytes) {
        byte[] data = new byte[bytes.remaining()];
        bytes.get(data);
        try {
            received.get(connection.<String>getAttachment()).add(new Wire().parseFrom(data, ClientMessage.class));
        } catch (IOException e) {
            connection.close(1007, "not a ClientMessage");
            return;
        }
        if (acknowledging) {
            connection.sendFrame(new PongFrame());
        }
    }

    @Override
    public void onMessage(WebSocket connection, String message) {
        connection.close(1003, "binary frames only");
    }

    @Override
    public void onClose(WebSocket connection, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket connection, Exception e) {
        started.countDown();
    }

    private ServerMessage settings() {
        return new ServerMessage.Builder()
                .globalSettings(new ServerMessage.GlobalSettings.Builder().radioSilence(radioSilence).build())
                .androidSettings(new ServerMessage.AndroidSettings.Builder()
                        .geoSettings(new GeoSettings.Builder().minTime(1000L).minDistance(0f).build())
                        .beaconSettings(new BeaconSettings.Builder().scanInterval(60000L).scanDuration(10000L).build())
                        .wifiSettings(new WifiSettings.Builder().scanInterval(60000L).build())
                        .foregroundService(false)
                        .build())
                .build();
    }

    private static String query(URI uri, String name) {
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static SSLContext sslContext() {
        try (InputStream in = ColocatorServer.class.getResourceAsStream("/tls/localhost.p12")) {
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context;
        } catch (Exception e) {
            throw new IllegalStateException("no TLS for the colocator stand-in", e);
        }
    }
}
