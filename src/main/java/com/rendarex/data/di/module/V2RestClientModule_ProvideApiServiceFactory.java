/*
 * Supplies RendaRexApiService instances to a Dagger graph by taking a Retrofit from its provider
 * and passing it to V2RestClientModule.provideApiService. Each get() asks the provider again and
 * calls the module again, and a null result becomes a NullPointerException.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.client.RendaRexApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class V2RestClientModule_ProvideApiServiceFactory implements Factory<RendaRexApiService> {
    private static final boolean $assertionsOff;
    private final V2RestClientModule module;
    private final Provider<Retrofit> retrofitProvider;

    static {
        // Because this flag is set to true, the constructor's null checks never run, and null
        // arguments are stored as given.
        $assertionsOff = true;
    }

    public V2RestClientModule_ProvideApiServiceFactory(V2RestClientModule module, Provider<Retrofit> retrofitProvider) {
        if (!$assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
        if (!$assertionsOff && retrofitProvider == null) {
            throw new AssertionError();
        }
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public RendaRexApiService get() {
        return Preconditions.checkNotNull(this.module.provideApiService(this.retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RendaRexApiService> create(V2RestClientModule module, Provider<Retrofit> retrofitProvider) {
        return new V2RestClientModule_ProvideApiServiceFactory(module, retrofitProvider);
    }

    /**
     * Calls the module directly, with no provider lookup and no null check on the result.
     */
    public static RendaRexApiService proxyProvideApiService(V2RestClientModule instance, Retrofit retrofit) {
        return instance.provideApiService(retrofit);
    }
}
