/*
 * Turns device and preference data into API calls. Registration sends the display size, OS release
 * and the stored user and remote device ids, then emits the pages of the first response element.
 * Sync sends the app version, coordinates, Wi-Fi state and the selected venue and event ids, and
 * emits only the first element of the response list.
 */
package com.rendarex.data.interactor.device;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.model.SyncResponse;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.Page;
import com.rendarex.data.util.App;
import com.rendarex.data.util.Device;

import io.reactivex.Flowable;

import javax.inject.Inject;

public class DeviceInteractorImpl implements DeviceInteractor {

    @Inject
    AlriZaApiService apiService;

    @Inject
    Context context;

    @Inject
    Preferences preferences;

    public DeviceInteractorImpl() {
        // Fills the @Inject fields; every method reads them, so this must run before any call.
        RendaRexData.getComponent().inject(this);
    }

    @Override
    public Flowable<Page> getRegistrationFlowable() {
        Device device = new Device(context);
        Point dimension = device.getDisplayDimensionPoint();

        // Only element 0 of the response list is used; with an empty list, get(0) throws inside
        // flatMap, and the returned Flowable signals an error.
        return apiService.deviceAuthentication("ANDROID", "", device.getManufacturer(), device.getModel(),
                dimension.x, dimension.y, Build.VERSION.RELEASE,
                0.0, 0.0, 0, 0, 0, "", preferences.getUserId(), preferences.getRemoteDeviceId())
                .flatMap(authenticationResponses -> Flowable.fromIterable(authenticationResponses.get(0).getPageList()));
    }

    @Override
    public Flowable<SyncResponse> sync(Location location) {
        Device device = new Device(context);

        double latitude = 0;
        double longitude = 0;

        // A null location still makes the call, with 0.0 and 0.0 as coordinates.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }

        // A null SSID or local IP is sent as an empty string, and the Wi-Fi booleans are sent as 1
        // or 0.
        return apiService.sync(App.getVersionName(context, context.getPackageName()), latitude, longitude, 0,
                device.isWifiOn() ? 1 : 0, device.isWifiConnected() ? 1 : 0,
                device.getWifiSSID() == null ? "" : device.getWifiSSID(), device.getWifiStrength(),
                device.getLocalWifiIP() == null ? "" : device.getLocalWifiIP(), preferences.getUserId(),
                preferences.getSelectedVenueId(), preferences.getSelectedEventId(), preferences.getRemoteDeviceId())
                .map(syncResponses -> syncResponses.get(0));
    }
}
