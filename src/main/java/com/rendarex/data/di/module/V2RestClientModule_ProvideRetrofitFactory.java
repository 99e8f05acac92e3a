/*
 * Supplies Retrofit instances to a Dagger graph: get() obtains a Context and an OkHttpClient from
 * their providers and passes them to V2RestClientModule.provideRetrofit. The Retrofit built wraps
 * whatever client the OkHttpClient provider returns at that moment, and a null from the module
 * fails fast.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class V2RestClientModule_ProvideRetrofitFactory implements Factory<Retrofit> {
    private static final boolean $assertionsOff;
    private final Provider<Context> contextProvider;
    private final Provider<OkHttpClient> okHttpClientProvider;
    private final V2RestClientModule module;

    static {
        // Always true, so the constructor never rejects a null module, context provider or client
        // provider.
        $assertionsOff = true;
    }

    public V2RestClientModule_ProvideRetrofitFactory(V2RestClientModule module, Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if (!$assertionsOff && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
        if (!$assertionsOff && okHttpClientProvider == null) {
            throw new AssertionError();
        }
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public Retrofit get() {
        // The Context is fetched before the client; a null Retrofit from the module raises
        // NullPointerException carrying the message below.
        return Preconditions.checkNotNull(this.module.provideRetrofit(this.contextProvider.get(), this.okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Retrofit> create(V2RestClientModule module, Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
        return new V2RestClientModule_ProvideRetrofitFactory(module, contextProvider, okHttpClientProvider);
    }

    /**
     * Bypasses the providers and the null check: the caller supplies the context and client and
     * gets the module's return value unchanged.
     */
    public static Retrofit proxyProvideRetrofit(V2RestClientModule instance, Context context, OkHttpClient okHttpClient) {
        return instance.provideRetrofit(context, okHttpClient);
    }
}
