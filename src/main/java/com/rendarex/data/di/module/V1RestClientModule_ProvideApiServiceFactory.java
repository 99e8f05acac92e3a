/*
 * Produces AlriZaApiService: each get() pulls a Retrofit from retrofitProvider and passes it to
 * V1RestClientModule.provideApiService, which has Retrofit create the service implementation, and
 * Preconditions.checkNotNull rejects a null result.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.client.AlriZaApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger factory for AlriZaApiService.
 */
public final class V1RestClientModule_ProvideApiServiceFactory implements Factory<AlriZaApiService> {
    /**
     * True, so the constructor's null checks never fire and a null module or provider is only
     * noticed inside get().
     */
    private static final boolean $assertionsOff = true;
    private final V1RestClientModule module;
    private final Provider<Retrofit> retrofitProvider;

    public V1RestClientModule_ProvideApiServiceFactory(V1RestClientModule v1RestClientModule, Provider<Retrofit> retrofitProvider) {
        if (!$assertionsOff && v1RestClientModule == null) {
            throw new AssertionError();
        }
        this.module = v1RestClientModule;
        if (!$assertionsOff && retrofitProvider == null) {
            throw new AssertionError();
        }
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<AlriZaApiService> create(V1RestClientModule v1RestClientModule, Provider<Retrofit> retrofitProvider) {
        return new V1RestClientModule_ProvideApiServiceFactory(v1RestClientModule, retrofitProvider);
    }

    /**
     * Takes the Retrofit directly, skipping the provider and the null check.
     */
    public static AlriZaApiService proxyProvideApiService(V1RestClientModule v1RestClientModule, Retrofit retrofit) {
        return v1RestClientModule.provideApiService(retrofit);
    }

    @Override
    public AlriZaApiService get() {
        // Each call builds the service from whatever Retrofit the provider returns at that moment.
        return Preconditions.checkNotNull(this.module.provideApiService(this.retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
