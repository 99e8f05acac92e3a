/*
 * Application base class that, when the process starts, loads the theme style and initialises
 * SdkManager with the app id and secret from resources. It then registers the current Firebase
 * push token and builds the Dagger ApplicationComponent from the SDK component. Activities reach
 * that component through from(context).getComponent(), and it stays null until onCreate has built
 * it. A successful push registration comes back through PushRegistrar, which calls startColocator
 * with the returned player id. Colocator setup then runs only when the colocator_enabled flag is
 * on and colocator reports itself available.
 */
package com.alriza.core.activity;

import android.content.Context;

import com.alriza.core.di.component.ApplicationComponent;
import com.alriza.core.di.component.DaggerApplicationComponent;
import com.google.firebase.iid.FirebaseInstanceId;
import com.rendarex.colocator.CoLocatorSetup;
import com.rendarex.common.base.ThemeUtils;
import com.rendarex.sdk.navigation.SdkManager;
import com.rendarex.sdk.util.ColocatorAvailability;
import com.rendarex.vote.di.VoteComponentHolder;

import uk.co.o2.android.academy.R;

public abstract class CliveApplication extends android.app.Application {

    protected ApplicationComponent component;

    private boolean initialized = false;

    public static CliveApplication from(Context context) {
        // The cast throws ClassCastException if the application context is not a CliveApplication
        // subclass.
        return (CliveApplication) context.getApplicationContext();
    }

    private boolean isColocatorAvailable() {
        return ColocatorAvailability.INSTANCE.isAvailable(this);
    }

    private void registerPushToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null) {
            PushRegistrar pushRegistrar = new PushRegistrar(getApplicationContext());
            pushRegistrar.registerForPush(token);
        }
    }

    public ApplicationComponent getComponent() {
        return component;
    }

    public void startColocator(String playerId) {
        if (getResources().getBoolean(R.bool.colocator_enabled) && isColocatorAvailable()) {
            CoLocatorSetup.INSTANCE.initCoLocator(this, playerId);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ThemeUtils.loadThemeStyle(getApplicationContext());
        SdkManager.init(getApplicationContext(), getString(R.string.clive_app_id), getString(R.string.clive_app_secret));

        registerPushToken();

        VoteComponentHolder.init();
        // The module comes from SdkManager.getSdkComponent(), which is called here, after
        // SdkManager.init above.
        component = DaggerApplicationComponent.builder()
            .module(SdkManager.getSdkComponent())
            .build();
    }


}
