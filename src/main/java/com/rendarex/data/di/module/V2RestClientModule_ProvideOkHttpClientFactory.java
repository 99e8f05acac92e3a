/*
 * Supplies OkHttpClient instances to a Dagger graph by fetching a Context and an
 * OkHttpClient.Builder from their providers and passing both to
 * V2RestClientModule.provideOkHttpClient. Every get() fetches both again and calls the module
 * again, while proxyProvideOkHttpClient bypasses the providers entirely.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class V2RestClientModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
    private static final boolean $assertionsOff;
    private final Provider<OkHttpClient.Builder> builderProvider;
    private final Provider<Context> contextProvider;
    private final V2RestClientModule module;

    static {
        // Set to true, so each null check in the constructor is skipped, and a null module or
        // provider is only noticed when get() dereferences it.
        $assertionsOff = true;
    }

    public V2RestClientModule_ProvideOkHttpClientFactory(V2RestClientModule module, Provider<Context> contextProvider, Provider<OkHttpClient.Builder> builderProvider) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if (!$assertionsOff && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
        if (!$assertionsOff && builderProvider == null) {
            throw new AssertionError();
        }
        this.builderProvider = builderProvider;
    }

    @Override
    public OkHttpClient get() {
        // Java evaluates arguments left to right, so the Context provider is asked before the
        // builder provider; Preconditions.checkNotNull throws NullPointerException with the given
        // message if the module returns null.
        return Preconditions.checkNotNull(this.module.provideOkHttpClient(this.contextProvider.get(), this.builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient> create(V2RestClientModule module, Provider<Context> contextProvider, Provider<OkHttpClient.Builder> builderProvider) {
        return new V2RestClientModule_ProvideOkHttpClientFactory(module, contextProvider, builderProvider);
    }

    public static OkHttpClient proxyProvideOkHttpClient(V2RestClientModule instance, Context context, OkHttpClient.Builder builder) {
        return instance.provideOkHttpClient(context, builder);
    }
}
