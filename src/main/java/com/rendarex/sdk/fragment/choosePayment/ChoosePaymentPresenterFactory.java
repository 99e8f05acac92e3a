/*
 * Dagger MembersInjector that fills ChoosePaymentPresenter's package-visible apiService,
 * preferences and context fields from three providers. The presenter's constructor triggers it
 * through the SDK's payment subcomponent, and each injection calls get() once on every provider.
 */
package com.rendarex.sdk.fragment.choosePayment;

import android.content.Context;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChoosePaymentPresenterFactory implements MembersInjector<ChoosePaymentPresenter> {
    /**
     * Always true, so the null checks in the constructor never throw and null providers are
     * accepted.
     */
    private static final boolean $assertionsOff;

    static {
        $assertionsOff = true;
    }

    private final Provider<AlriZaApiService> apiServiceProvider;

    private final Provider<Preferences> preferencesProvider;

    private final Provider<Context> contextProvider;

    public ChoosePaymentPresenterFactory(Provider<AlriZaApiService> apiServiceProvider,
                                         Provider<Preferences> preferencesProvider,
                                         Provider<Context> contextProvider) {
        if (!$assertionsOff && apiServiceProvider == null) {
            throw new AssertionError();
        }
        this.apiServiceProvider = apiServiceProvider;
        if (!$assertionsOff && preferencesProvider == null) {
            throw new AssertionError();
        }
        this.preferencesProvider = preferencesProvider;
        if (!$assertionsOff && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<ChoosePaymentPresenter> create(Provider<AlriZaApiService> apiServiceProvider,
                                                   Provider<Preferences> preferencesProvider, Provider<Context> contextProvider) {
        return new ChoosePaymentPresenterFactory(apiServiceProvider, preferencesProvider, contextProvider);
    }

    @Override
    public void injectMembers(ChoosePaymentPresenter instance) {
        // Only a null target is rejected; a null provider would fail on its get() call below.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.apiService = apiServiceProvider.get();
        instance.preferences = preferencesProvider.get();
        instance.context = contextProvider.get();
    }
}
