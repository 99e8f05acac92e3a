package com.rendarex.data.di.module;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Shared helper for the REST client modules to create a tagged HTTP logging interceptor.
 */
abstract class BaseRestClientModule {
    // Body logging only for the debug and alpha build types; this build type is release
    private boolean isLoggingEnabled() {
        return "release".equals("debug") || "release".equals("alpha");
    }

    /**
     * The tag goes to Log.d for each logged line. When logging is disabled, the level is NONE and
     * nothing is written.
     */
    HttpLoggingInterceptor createLoggingInterceptor(String tag) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                Log.d(tag, s);
            }
        });

        interceptor.setLevel(isLoggingEnabled() ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }
}
