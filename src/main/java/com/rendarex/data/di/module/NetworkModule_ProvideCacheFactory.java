/*
 * Produces the response Cache: each get() takes a Context from contextProvider and calls
 * NetworkModule.provideCache, so it returns a new Cache object over the cache-response directory,
 * rejecting a null result with the message shown.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class NetworkModule_ProvideCacheFactory implements Factory<Cache> {
    /**
     * With this true the constructor's checks never throw, so a null module or provider only fails
     * once get() dereferences it.
     */
    private static final boolean $assertionsOff = true;
    private final Provider<Context> contextProvider;
    private final NetworkModule module;

    public NetworkModule_ProvideCacheFactory(NetworkModule networkModule, Provider<Context> contextProvider) {
        if (!$assertionsOff && networkModule == null) {
            throw new AssertionError();
        }
        this.module = networkModule;
        if (!$assertionsOff && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
    }

    public static Factory<Cache> create(NetworkModule networkModule, Provider<Context> contextProvider) {
        return new NetworkModule_ProvideCacheFactory(networkModule, contextProvider);
    }

    /**
     * Same call as get(), but with a Context already in hand and no null check.
     */
    public static Cache proxyProvideCache(NetworkModule networkModule, Context context) {
        return networkModule.provideCache(context);
    }

    @Override
    public Cache get() {
        return Preconditions.checkNotNull(this.module.provideCache(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
