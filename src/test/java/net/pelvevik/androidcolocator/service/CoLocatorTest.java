/*
 * Drives the colocator service on a simulated device against a local colocator server. The app's
 * start leads to a service start; the service's connector sends a first message with alias,
 * battery and capability, then location batches at the pace the server's settings set. The tests
 * move Robolectric's clock and run the connector's own looper to fire delayed sends. They poll
 * with await while the server records what arrives for each client id. The backend starts once per
 * class; a colocator server is started before each test and stopped after it, with the service
 * destroyed first.
 */
package net.pelvevik.androidcolocator.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import com.google.firebase.iid.FirebaseInstanceId;
import com.rendarex.data.BackendTestRunner;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import colocatorserver.ColocatorServer;
import net.pelvevik.androidcolocator.connection.ServerConnector;
import net.pelvevik.androidcolocator.messaging.ClientMessage;
import net.pelvevik.androidcolocator.messaging.ServerMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import stubserver.BackendServer;

/** The colocator, from the push registration at the start to the server stand-in and back. */
@RunWith(BackendTestRunner.class)
@Config(application = CoLocatorTest.BleDevice.class)
public class CoLocatorTest {
    /** The app on a device with an id, Wi-Fi, Bluetooth LE, location permission and a battery at 80%. */
    public static class BleDevice extends uk.co.o2.android.academy.DeviceApplication {
        @Override
        public void onCreate() {
            // All of this is set before super.onCreate so the app's startup already sees BLE
            // support, granted location permissions, an active Wi-Fi network and the battery
            // level; the first message's assertions depend on each of them.
            shadowOf(getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
            shadowOf(this).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            // Sets the type name field directly so the network reads as WIFI.
            ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
            shadowOf((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
            // The broadcast is sticky, so a receiver registered later for battery changes still
            // receives this level of 80.
            sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80));
            super.onCreate();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ColocatorServer server;
    private ServiceController<CoLocatorService> service;

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    @Before
    public void startColocatorServer() throws InterruptedException {
        server = ColocatorServer.startServer();
    }

    @After
    public void stop() throws InterruptedException {
        if (service != null) {
            service.destroy();
        }
        ColocatorServer.stopServer();
    }

    /** The system starts the service the app asked for, as the start's push registration led to it. */
    private ServerConnector startedConnector() throws InterruptedException {
        // Waits for the app to ask for a service, then builds it from that same intent and only
        // creates it, so its connector exists; no start command is delivered.
        await(() -> shadowOf(app).peekNextStartedService() != null);
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(CoLocatorService.class.getName(), intent.getComponent().getClassName());
        service = Robolectric.buildService(CoLocatorService.class, intent).create();
        return service.get().connector;
    }

    private String clientId() {
        // Returns the empty default until the client has stored an id, which is why the tests wait
        // for a non-empty value.
        return app.getSharedPreferences("colocator", Context.MODE_PRIVATE).getString("COLOCATOR_ID", "");
    }

    private void simulateLocation(ServerConnector connector, double latitude) {
        // The connector looper runs before and after the fix, so pending work on it has run first
        // and the location callback handed to that looper is then processed.
        shadowOf(connector.getLooper()).idle();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(-0.1);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(connector.getLooper()).idle();
    }

    private void advance(ServerConnector connector, long millis) {
        // Moves only the simulated clock and runs what became due on the connector looper; no real
        // time passes.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        shadowOf(connector.getLooper()).idle();
    }

    /** Waits until the client has the server's settings with this radio silence. */
    private void awaitRadioSilence(long millis) throws InterruptedException {
        SharedPreferences prefs = app.getSharedPreferences("colocator", Context.MODE_PRIVATE);
        await(() -> {
            try {
                String stored = prefs.getString("STORED_SETTINGS", null);
                // The settings are stored as Base64 of a Wire-encoded ServerMessage. A parse
                // failure is rethrown as AssertionError because a BooleanSupplier cannot throw a
                // checked exception.
                ServerMessage settings = stored == null ? null
                        : new Wire().parseFrom(Base64.decode(stored, Base64.DEFAULT), ServerMessage.class);
                return settings != null && settings.globalSettings != null
                        && Long.valueOf(millis).equals(settings.globalSettings.radioSilence);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        Thread.sleep(100);
    }

    private int locationsReceived() {
        // Counts location entries over every message from this client, so the first message, which
        // carries none, adds 0.
        return server.received(clientId()).stream().mapToInt(m -> m.locationMessage.size()).sum();
    }

    @Test
    public void thePlayerIdStartsTheColocatorWhichSendsWhatItSensesAtTheServersPace() throws Exception {
        ServerConnector connector = startedConnector();
        await(() -> !clientId().isEmpty() && !server.received(clientId()).isEmpty());

        ClientMessage first = server.received(clientId()).get(0);
        assertEquals("playerId", first.alias.get(0).key);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), first.alias.get(0).value);
        assertEquals(80, (int) first.battery.battery);
        assertTrue(first.capability.hasBle && first.capability.hasLocationPermission);

        server.setRadioSilence(10000);
        awaitRadioSilence(10000);
        simulateLocation(connector, 51.5);
        // With a radio silence of 10000 ms, nothing has been sent 9000 ms after the fix. The next
        // 1000 ms reaches the 10000 ms mark and sends one location, which arrives as message index
        // 1 after the first message.
        advance(connector, 9000);
        assertEquals(0, locationsReceived());
        advance(connector, 1000);
        await(() -> locationsReceived() == 1);
        assertEquals(51.5, server.received(clientId()).get(1).locationMessage.get(0).latitude, 0);
    }

    @Test
    public void aBatchIsSentAgainUntilTheServerAcknowledgesIt() throws Exception {
        ServerConnector connector = startedConnector();
        await(() -> !clientId().isEmpty() && !server.received(clientId()).isEmpty());
        // With acknowledgements off, each 10000 ms tick resends the same batch, so the count goes
        // to 1 and then 2. Once acknowledging resumes, the third send is acknowledged and a fourth
        // tick sends nothing, leaving 3.
        server.setAcknowledging(false);
        server.setRadioSilence(10000);
        awaitRadioSilence(10000);
        simulateLocation(connector, 51.5);

        advance(connector, 10000);
        await(() -> locationsReceived() == 1);
        advance(connector, 10000);
        await(() -> locationsReceived() == 2);
        server.setAcknowledging(true);
        advance(connector, 10000);
        await(() -> locationsReceived() == 3);
        // The real pauses give the server time to acknowledge and to record anything that arrives,
        // so the final count is not read too early.
        Thread.sleep(500);
        advance(connector, 10000);
        Thread.sleep(500);
        assertEquals(3, locationsReceived());
    }

    @Test
    public void whileTheServerIsDownItQueuesAndRetriesEverLaterThenSendsOnReconnect() throws Exception {
        ServerConnector connector = startedConnector();
        await(() -> !clientId().isEmpty() && !server.received(clientId()).isEmpty());
        // A radio silence of 120000 ms is far longer than the 7000 ms the clock moves here, so the
        // send at the end comes with the reconnect and not on the timer.
        awaitRadioSilence(120000);
        ColocatorServer.stopServer();
        // Once disconnected, the retry delay reads 2000. Each retry that fails doubles it: 1000 ms
        // later it is 4000, and 2000 ms after that it is 8000. After the server is back, the retry
        // due 4000 ms later connects, sends the queued location and resets the delay to 1000.
        await(() -> !connector.connected && connector.reconnectHandler.retryDelayMillis == 2000);
        simulateLocation(connector, 51.5);
        advance(connector, 1000);
        assertEquals(4000, connector.reconnectHandler.retryDelayMillis);
        advance(connector, 2000);
        assertEquals(8000, connector.reconnectHandler.retryDelayMillis);

        server = ColocatorServer.startServer();
        advance(connector, 4000);
        await(() -> connector.connected && locationsReceived() == 1);
        assertEquals(1000, connector.reconnectHandler.retryDelayMillis);
    }

    /** Lets background work run, turning the main looper, for up to twenty seconds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Each round idles the main looper and then sleeps 10 ms in real time; the final
        // assertTrue fails the test if the condition never held within 2000 rounds.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
