/*
 * Turns the server's geo settings into platform location requests. A settings message restarts the
 * requests on both providers, and updates come back on this scanner's looper. Each update is
 * posted to the connector's handler as a LocationMessage. A stop message or new settings first
 * remove every request this listener holds.
 */
package net.pelvevik.androidcolocator.sensors.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;

import net.pelvevik.androidcolocator.connection.ServerConnector;
import net.pelvevik.androidcolocator.messaging.GeoSettings;
import net.pelvevik.androidcolocator.messaging.LocationMessage;
import net.pelvevik.androidcolocator.sensors.MessageTarget;
import net.pelvevik.androidcolocator.util.LogHelper;
import net.pelvevik.androidcolocator.util.MessageType;
import net.pelvevik.androidcolocator.util.SettingsMessage;

/**
 * Location fixes from the GPS and network providers, at the pace the server's geo settings ask
 * for, each queued for the server as a LocationMessage. Stops when the settings go.
 */
public final class LocationScanner implements MessageTarget, LocationListener {
    private final Context context;
    private final ServerConnector connector;
    private final LocationManager locationManager;
    /**
     * Created on the constructing thread's looper, which also receives the location callbacks
     * requested in start().
     */
    private final Handler handler;

    public LocationScanner(Context context, ServerConnector connector) {
        this.context = context;
        this.connector = connector;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == SettingsMessage.GEO_SETTINGS_MESSAGE.code) {
                    start((GeoSettings) message.obj);
                } else if (message.what == SettingsMessage.STOP_GEO.code) {
                    stop();
                }
            }
        };
        connector.addListener(this);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    private void start(GeoSettings settings) {
        // Removing the old requests first means new settings replace the previous rate rather than
        // adding a second set of updates.
        stop();
        if (locationManager == null || ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without the permission, or with no location service, the scanner stays stopped and
            // only logs.
            LogHelper.info();
            return;
        }
        // Absent settings fall back to 0 ms and 0 m, which lets the provider deliver as often as
        // it can.
        long minTime = settings.minTime != null ? settings.minTime : 0L;
        float minDistance = settings.minDistance != null ? settings.minDistance : 0f;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // requestLocationUpdates rejects a provider the device lacks, so absent providers are
            // skipped. With both present, each provider's updates are sent separately.
            if (locationManager.getProvider(provider) != null) {
                locationManager.requestLocationUpdates(provider, minTime, minDistance, this, handler.getLooper());
            }
        }
    }

    private void stop() {
        if (locationManager != null) {
            // One removeUpdates call cancels the requests on both providers, since both were made
            // with this listener.
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // The timestamp is the provider's time for the position, not the time of delivery;
        // accuracy is null when the location has none.
        LocationMessage message = new LocationMessage.Builder()
                .latitude(location.getLatitude())
                .longitude(location.getLongitude())
                .horizontalAccuracy(location.hasAccuracy() ? location.getAccuracy() : null)
                .timestamp(location.getTime())
                .build();
        Handler target = connector.handler;
        if (target != null) {
            target.sendMessage(Message.obtain(target, MessageType.LOCATION.code, message));
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
