/*
 * Hands RendaRexApiServiceV3 instances to a Dagger graph: get() pulls a Retrofit from its provider
 * and passes it to V3RestClientModule.provideApiService. Nothing is cached here, so every get()
 * repeats both steps, and a null service fails with NullPointerException.
 */
package com.rendarex.data.di.module;

import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class V3RestClientModule_ProvideApiServiceFactory implements Factory<RendaRexApiServiceV3> {
    private static final boolean $assertionsOff;
    private final V3RestClientModule module;
    private final Provider<Retrofit> retrofitProvider;

    static {
        // With this flag fixed at true, the constructor's null checks are dead, and a null module
        // or provider is accepted silently.
        $assertionsOff = true;
    }

    public V3RestClientModule_ProvideApiServiceFactory(V3RestClientModule module, Provider<Retrofit> retrofitProvider) {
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
    public RendaRexApiServiceV3 get() {
        return Preconditions.checkNotNull(this.module.provideApiService(this.retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<RendaRexApiServiceV3> create(V3RestClientModule module, Provider<Retrofit> retrofitProvider) {
        return new V3RestClientModule_ProvideApiServiceFactory(module, retrofitProvider);
    }

    /**
     * Calls the module directly, with no provider lookup and no null check on what it returns.
     */
    public static RendaRexApiServiceV3 proxyProvideApiService(V3RestClientModule instance, Retrofit retrofit) {
        return instance.provideApiService(retrofit);
    }
}
