/*
 * Hands OkHttpClient instances to a Dagger graph by asking the Context and builder providers and
 * passing the results to V3RestClientModule.provideOkHttpClient. Both providers are asked again on
 * every get(), so the module decorates whatever builder the builder provider yields that time.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class V3RestClientModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
    private static final boolean $assertionsOff;
    private final Provider<OkHttpClient.Builder> builderProvider;
    private final Provider<Context> contextProvider;
    private final V3RestClientModule module;

    static {
        // Fixed at true, so none of the constructor's null checks fire; a null provider surfaces
        // only as a NullPointerException inside get().
        $assertionsOff = true;
    }

    public V3RestClientModule_ProvideOkHttpClientFactory(V3RestClientModule module, Provider<Context> contextProvider, Provider<OkHttpClient.Builder> builderProvider) {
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
        // Arguments are evaluated left to right, so the Context is obtained before the builder; a
        // null client from the module makes Preconditions.checkNotNull throw NullPointerException
        // with this message.
        return Preconditions.checkNotNull(this.module.provideOkHttpClient(this.contextProvider.get(), this.builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient> create(V3RestClientModule module, Provider<Context> contextProvider, Provider<OkHttpClient.Builder> builderProvider) {
        return new V3RestClientModule_ProvideOkHttpClientFactory(module, contextProvider, builderProvider);
    }

    /**
     * Skips the providers and the null check, passing the caller's context and builder straight to
     * the module.
     */
    public static OkHttpClient proxyProvideOkHttpClient(V3RestClientModule instance, Context context, OkHttpClient.Builder builder) {
        return instance.provideOkHttpClient(context, builder);
    }
}
