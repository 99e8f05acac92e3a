/*
 * Builds the shared component and then fills the global SDK settings singleton from a Context:
 * production environment, marketplace user and switch, client ids and secret from string
 * resources, and the toolbar style.
 */
package com.rendarex.axs.core;

import android.content.Context;

import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.enums.Environment;
import com.rendarex.axs.R;
import com.rendarex.axs.component.AxsComponent;
import com.rendarex.axs.component.DaggerAxsComponent;
import com.rendarex.common.di.CommonComponentHolder;

public class AxsInitializer {

    private static AxsComponent sdkComponent;

    public static void initialize(Context context) {
        // setModule rejects null, so if the common holder has no instance yet this throws; the
        // common setup has to run first.
        sdkComponent = DaggerAxsComponent.builder().setModule(CommonComponentHolder.getInstance()).build();

        Settings.getInstance().setApiEnvironment(Environment.PRODUCTION);
        // The marketplace calls sign with this Basic auth user; its managers read it when first used.
        Settings.getInstance().setFlashSeatsUser(context.getString(R.string.flash_seats_user),
                context.getString(R.string.flash_seats_password));
        // Marketplace enablement comes from a boolean resource, so it can change without code
        // edits.
        Settings.getInstance().setEnableFlashSeatsMarketPlace(context.getResources().getBoolean(R.bool.enable_flash_seats_marketplace));
        Settings.getInstance().setClientProperties(
                context.getString(R.string.partner_client_id),
                context.getString(R.string.client_id),
                context.getString(R.string.client_secret),
                context
        );
        Settings.getInstance().setToolbarStyle(R.style.AXSSDKToolbarStyle);
    }
}
