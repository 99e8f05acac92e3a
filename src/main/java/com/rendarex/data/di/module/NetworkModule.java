/*
 * Sets up the HTTP base shared by the rest client modules: a disk Cache in the app cache
 * directory, and an OkHttpClient.Builder that uses it, adds a cache interceptor and, while the
 * device is unregistered, a registration interceptor, and allows TLS 1.2 with three ECDHE-RSA
 * AES-128 suites or cleartext. The builder is returned unbuilt so each rest client module can add
 * its own interceptors before build().
 */
package com.rendarex.data.di.module;

import android.content.Context;

import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interceptor.CacheRequestInterceptor;
import com.rendarex.data.interceptor.RegisterRequestInterceptor;

import dagger.Provides;

import java.io.File;
import java.util.Arrays;

import okhttp3.Cache;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class NetworkModule {

    /**
     * 10 * 1024 * 1024 = 10,485,760, which okhttp3.Cache takes as bytes, so the cap is 10 MB.
     */
    private final static int CACHE_SIZE_IN_MB = 10 * 1024 * 1024; //10MB

    @Provides
    Cache provideCache(Context context) {
        File cacheDir = new File(context.getCacheDir(), "cache-response");

        return new Cache(cacheDir, CACHE_SIZE_IN_MB);
    }

    @Provides
    OkHttpClient.Builder provideOkHttpBuilder(Context context, Cache cache) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(cache);
        builder.addInterceptor(new CacheRequestInterceptor(context));

        Preferences preferences = new Preferences(context);
        // Checked once when the builder is made, not per request, so a builder made before
        // registration keeps the interceptor.
        if (!preferences.getIsDeviceRegistered()) {
            builder.addInterceptor(new RegisterRequestInterceptor(context));
        }

        // TLS 1.2 with selected cipher suites, plus the cleartext spec
        builder.connectionSpecs(Arrays.asList(new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .cipherSuites(
                                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256,
                                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA)
                        .build(),
                ConnectionSpec.CLEARTEXT));

        return builder;
    }


}
