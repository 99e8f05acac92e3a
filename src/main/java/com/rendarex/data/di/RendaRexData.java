/*
 * Keeps one app-wide data component in a static field. initialize installs a global RxJava error
 * handler, then builds the component from an app module holding the context, a network module and
 * three REST client modules; the V2 and V3 modules carry the API key and SSO URL, and getComponent
 * hands the component out afterwards.
 */
package com.rendarex.data.di;

import android.content.Context;
import android.util.Log;

import com.rendarex.data.di.component.DaggerDataComponent;
import com.rendarex.data.di.component.DataComponent;
import com.rendarex.data.di.module.AppModule;
import com.rendarex.data.di.module.NetworkModule;
import com.rendarex.data.di.module.V1RestClientModule;
import com.rendarex.data.di.module.V2RestClientModule;
import com.rendarex.data.di.module.V3RestClientModule;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public class RendaRexData {

    /**
     * Null until initialize runs; each later initialize call replaces it with a new component.
     */
    public static DataComponent component;

    public static DataComponent getComponent() {
        return component;
    }

    /**
     * Data module initialisation.
     */
    public static void initialize(final Context context, String apiKey, String ssoUrl) {
        // RxJava errors that have no subscriber left to receive them end up here and are only
        // logged.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e("RendaRexData", "General error returned", throwable);
            }
        });


        component = DaggerDataComponent.builder()
                .appModule(new AppModule(context))
                .networkModule(new NetworkModule())
                .v1RestClientModule(new V1RestClientModule())
                .v2RestClientModule(new V2RestClientModule(apiKey, ssoUrl))
                .v3RestClientModule(new V3RestClientModule(apiKey, ssoUrl))
                .build();
    }

    public static void initialize(final Context context) {
        initialize(context,"","");
    }
}
