/*
 * Dagger factory for the social login interactor, built the same way as the other interactor
 * factory. Its get reads the API service and Preferences providers and passes both to the module's
 * social provider method. A null result throws NullPointerException.
 */
package com.rendarex.sdk.login.di;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.login.LoginSocialInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginSocialInteractorFactory implements Factory<LoginSocialInteractor> {
    private final LoginModule module;

    private final Provider<AlriZaApiService> serviceProvider;

    private final Provider<Preferences> preferencesProvider;

    /**
     * The assertions reject null arguments only when assertions are enabled; otherwise a null
     * provider fails on the first get.
     */
    public LoginSocialInteractorFactory(LoginModule module,
            Provider<AlriZaApiService> serviceProvider, Provider<Preferences> preferencesProvider) {
        assert module != null;
        this.module = module;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    @Override
    public LoginSocialInteractor get() {
        return provideLoginSocialInteractor();
    }

    public static Factory<LoginSocialInteractor> create(LoginModule module,
            Provider<AlriZaApiService> serviceProvider, Provider<Preferences> preferencesProvider) {
        return new LoginSocialInteractorFactory(module, serviceProvider, preferencesProvider);
    }

    public LoginSocialInteractor provideLoginSocialInteractor() {
        // Both providers are queried on each call, so each result receives whatever instances they
        // return at that moment.
        return Preconditions.checkNotNull(module.provideLoginSocialInteractor(serviceProvider.get(), preferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
