/*
 * Android service whose lifetime bounds the server connection. onCreate builds and starts the
 * connector; onDestroy shuts down the connector, the Wi-Fi scanner's looper and the websocket.
 */
package net.pelvevik.androidcolocator.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import net.pelvevik.androidcolocator.connection.ServerConnector;

/** The service that owns the connection to the server: it runs the ServerConnector's thread. */
public class CoLocatorService extends Service {
    ServerConnector connector;

    @Override
    public void onCreate() {
        super.onCreate();
        connector = new ServerConnector(getApplicationContext(), this);
        connector.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, which rebuilds
        // the connector in onCreate.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        connector.quit();
        // The handler is null if the Wi-Fi thread never reached run(), so its looper is quit only
        // when it exists.
        if (connector.wifiScanner != null && connector.wifiScanner.getHandler() != null) {
            connector.wifiScanner.getHandler().getLooper().quit();
        }
        if (connector.webSocket != null) {
            connector.webSocket.disconnect();
        }
        super.onDestroy();
    }
}
