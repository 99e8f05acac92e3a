/*
 * Produces the v1 Retrofit: the constructor stores the module, a Context provider and an
 * OkHttpClient provider, and each get() pulls a Context, then a client, and passes both to
 * V1RestClientModule.provideRetrofit, which reads the device and application ids at that moment to
 * build the base URL. A null result is rejected by Preconditions.checkNotNull.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class V1RestClientModule_ProvideRetrofitFactory implements Factory<Retrofit> {
    /**
     * True, so the three null checks in the constructor never throw.
     */
    private static final boolean $assertionsOff = true;
    private final Provider<Context> contextProvider;
    private final V1RestClientModule module;
    private final Provider<OkHttpClient> okHttpClientProvider;

    public V1RestClientModule_ProvideRetrofitFactory(V1RestClientModule v1RestClientModule, Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
        if (!$assertionsOff && v1RestClientModule == null) {
            throw new AssertionError();
        }
        this.module = v1RestClientModule;
        if (!$assertionsOff && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
        if (!$assertionsOff && okHttpClientProvider == null) {
            throw new AssertionError();
        }
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public static Factory<Retrofit> create(V1RestClientModule v1RestClientModule, Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
        return new V1RestClientModule_ProvideRetrofitFactory(v1RestClientModule, contextProvider, okHttpClientProvider);
    }

    /**
     * Same construction with arguments supplied directly, bypassing the providers and the null
     * check.
     */
    public static Retrofit proxyProvideRetrofit(V1RestClientModule v1RestClientModule, Context context, OkHttpClient okHttpClient) {
        return v1RestClientModule.provideRetrofit(context, okHttpClient);
    }

    @Override
    public Retrofit get() {
        // Arguments are evaluated left to right, so the Context is fetched before the client.
        return Preconditions.checkNotNull(this.module.provideRetrofit(this.contextProvider.get(), this.okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
