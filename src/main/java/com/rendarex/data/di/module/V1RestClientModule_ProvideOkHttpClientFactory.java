/*
 * Produces the v1 OkHttpClient: each get() pulls a builder from builderProvider and hands it to
 * V1RestClientModule.provideOkHttpClient, which adds the language and logging interceptors and
 * builds the client; a null result is rejected.
 */
package com.rendarex.data.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class V1RestClientModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
    /**
     * Being true, it lets both constructor checks pass even for null arguments.
     */
    private static final boolean $assertionsOff = true;
    private final Provider<OkHttpClient.Builder> builderProvider;
    private final V1RestClientModule module;

    public V1RestClientModule_ProvideOkHttpClientFactory(V1RestClientModule v1RestClientModule, Provider<OkHttpClient.Builder> builderProvider) {
        if (!$assertionsOff && v1RestClientModule == null) {
            throw new AssertionError();
        }
        this.module = v1RestClientModule;
        if (!$assertionsOff && builderProvider == null) {
            throw new AssertionError();
        }
        this.builderProvider = builderProvider;
    }

    public static Factory<OkHttpClient> create(V1RestClientModule v1RestClientModule, Provider<OkHttpClient.Builder> builderProvider) {
        return new V1RestClientModule_ProvideOkHttpClientFactory(v1RestClientModule, builderProvider);
    }

    public static OkHttpClient proxyProvideOkHttpClient(V1RestClientModule v1RestClientModule, OkHttpClient.Builder builder) {
        return v1RestClientModule.provideOkHttpClient(builder);
    }

    @Override
    public OkHttpClient get() {
        // The client carries every interceptor already on the supplied builder, followed by the
        // two added here, and runs them in that order.
        return Preconditions.checkNotNull(this.module.provideOkHttpClient(this.builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
