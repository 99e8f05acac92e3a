/*
 * Sets up the SDK at start. Init stores the app id and a device id in Preferences, builds the
 * shared common component and the SDK's Dagger component, then schedules the sync service. The
 * component lives in a static field, so getSdkComponent returns null until init or setupSdk has
 * run.
 */
package com.rendarex.sdk.navigation;

import android.content.Context;
import android.provider.Settings;

import com.rendarex.axs.core.AxsInitializer;
import com.rendarex.common.di.CommonComponentHolder;
import com.rendarex.common.service.SyncServicePresenter;
import com.rendarex.common.service.manager.ServiceScheduler;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.venueRegistration.VenueRegistrationInteractor;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.component.DaggerSdkComponent;
import com.rendarex.sdk.component.SdkComponent;
import com.rendarex.sdk.login.di.LoginModule;

import java.util.UUID;

public class SdkManager {

    private static SdkComponent sdkComponent;

    public static SdkComponent getSdkComponent() {
        return sdkComponent;
    }

    /**
     * Reuses a stored device id. If that is empty, it falls back to the platform ANDROID_ID, and
     * if that is null, to a random UUID. getDeviceId must not return null, since isEmpty is called
     * on it.
     */
    private static String resolveDeviceId(Context context) {
        Preferences preferences = new Preferences(context);
        String deviceId = preferences.getDeviceId();
        if (deviceId.isEmpty()) {
            // Get unique device ID
            deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
            }
        }
        return deviceId;
    }

    public static void updateVenueSelection(Context context, int venueId) {
        boolean isRendaRexVenue = context.getResources()
                .getBoolean(AppResources.BoolRes.isRendaRexVenueID);

        new VenueRegistrationInteractor().updateSelectedVenues(isRendaRexVenue, venueId);
    }

    public static void init(Context context, String apiKey, String appId) {
        Preferences preferences = new Preferences(context);
        preferences.saveApplicationId(appId);
        // The resolved id is written back, so later runs reuse it rather than drawing a new random
        // UUID.
        preferences.saveDeviceId(resolveDeviceId(context));
        setupSdk(context, apiKey, appId);

        startSyncService(context);
    }

    private static void startSyncService(Context context) {
        ServiceScheduler.schedule(context, SyncServicePresenter.class);
    }

    protected static void setupSdk(Context context, String apiKey, String appId) {
        CommonComponentHolder.initialize(context, apiKey, appId);

        // The AXS SDK starts only when the boolean resource enables it.
        if (context.getResources().getBoolean(AppResources.BoolRes.enable_axs_sdk)) {
            AxsInitializer.initialize(context);
        }

        // The API key, not the app id, is passed to LoginModule and becomes the client id it
        // provides.
        sdkComponent = DaggerSdkComponent.builder().commonComponent(CommonComponentHolder.getInstance())
                .loginModule(new LoginModule(apiKey))
                .build();
    }

}
