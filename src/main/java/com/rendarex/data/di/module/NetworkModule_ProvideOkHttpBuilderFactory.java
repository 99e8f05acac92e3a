/*
 * Produces the shared OkHttpClient.Builder: the constructor stores the module and two providers,
 * and each get() pulls a Context and a Cache and passes them to
 * NetworkModule.provideOkHttpBuilder. Because the module is called again on every get(), each
 * caller receives its own builder and can add interceptors without changing builders handed out
 * before.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpBuilderFactory implements Factory<OkHttpClient.Builder> {
    /**
     * True, so none of the three constructor checks can throw.
     */
    private static final boolean $assertionsOff = true;
    private final Provider<Cache> cacheProvider;
    private final Provider<Context> contextProvider;
    private final NetworkModule module;

    public NetworkModule_ProvideOkHttpBuilderFactory(NetworkModule networkModule, Provider<Context> contextProvider, Provider<Cache> cacheProvider) {
        if (!$assertionsOff && networkModule == null) {
            throw new AssertionError();
        }
        this.module = networkModule;
        if (!$assertionsOff && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
        if (!$assertionsOff && cacheProvider == null) {
            throw new AssertionError();
        }
        this.cacheProvider = cacheProvider;
    }

    public static Factory<OkHttpClient.Builder> create(NetworkModule networkModule, Provider<Context> contextProvider, Provider<Cache> cacheProvider) {
        return new NetworkModule_ProvideOkHttpBuilderFactory(networkModule, contextProvider, cacheProvider);
    }

    public static OkHttpClient.Builder proxyProvideOkHttpBuilder(NetworkModule networkModule, Context context, Cache cache) {
        return networkModule.provideOkHttpBuilder(context, cache);
    }

    @Override
    public OkHttpClient.Builder get() {
        // Java evaluates arguments left to right, so contextProvider is asked before
        // cacheProvider; a null builder fails with the message shown.
        return Preconditions.checkNotNull(this.module.provideOkHttpBuilder(this.contextProvider.get(), this.cacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
