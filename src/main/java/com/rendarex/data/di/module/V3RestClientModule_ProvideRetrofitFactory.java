/*
 * Hands Retrofit instances to a Dagger graph: get() asks the Context and OkHttpClient providers
 * and passes both to V3RestClientModule.provideRetrofit. The client is requested on every call, so
 * the Retrofit returned wraps whatever that provider yields at that moment.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class V3RestClientModule_ProvideRetrofitFactory implements Factory<Retrofit> {
    private static final boolean $assertionsOff;
    private final Provider<Context> contextProvider;
    private final Provider<OkHttpClient> okHttpClientProvider;
    private final V3RestClientModule module;

    static {
        // True for the life of the class, so the constructor stores null arguments without raising
        // any error.
        $assertionsOff = true;
    }

    public V3RestClientModule_ProvideRetrofitFactory(V3RestClientModule module, Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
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
        // The Context is requested first, then the client; a null Retrofit from the module is
        // turned into a NullPointerException with the message below.
        return Preconditions.checkNotNull(this.module.provideRetrofit(this.contextProvider.get(), this.okHttpClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Retrofit> create(V3RestClientModule module, Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
        return new V3RestClientModule_ProvideRetrofitFactory(module, contextProvider, okHttpClientProvider);
    }

    /**
     * Calls the module directly with caller-supplied arguments, with no provider lookup and no
     * null check.
     */
    public static Retrofit proxyProvideRetrofit(V3RestClientModule instance, Context context, OkHttpClient okHttpClient) {
        return instance.provideRetrofit(context, okHttpClient);
    }
}
