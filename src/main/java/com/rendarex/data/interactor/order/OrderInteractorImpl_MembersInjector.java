/*
 * Sets OrderInteractorImpl's context, preferences and API service fields from three providers.
 * injectMembers sets all three at once, and the static methods set one field each. Each provider's
 * get is called on every injection, so whether instances are shared depends on the providers.
 */
package com.rendarex.data.interactor.order;

import android.content.Context;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderInteractorImpl_MembersInjector implements MembersInjector<OrderInteractorImpl> {
    private final Provider<Context> contextProvider;

    private final Provider<AlriZaApiService> alriZaApiServiceProvider;

    private final Provider<Preferences> preferencesProvider;

    /**
     * The null checks are assertions, so they run only when assertions are enabled; the parameter
     * order is context, preferences, then API service.
     */
    public OrderInteractorImpl_MembersInjector(
            Provider<Context> contextProvider,
            Provider<Preferences> preferencesProvider,
            Provider<AlriZaApiService> alriZaApiServiceProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert alriZaApiServiceProvider != null;
        this.alriZaApiServiceProvider = alriZaApiServiceProvider;
    }

    public static MembersInjector<OrderInteractorImpl> create(
            Provider<Context> contextProvider,
            Provider<Preferences> preferencesProvider,
            Provider<AlriZaApiService> alriZaApiServiceProvider) {
        return new OrderInteractorImpl_MembersInjector(
                contextProvider, preferencesProvider, alriZaApiServiceProvider);
    }

    @Override
    public void injectMembers(OrderInteractorImpl instance) {
        // A null instance fails with a NullPointerException before any provider is asked for a
        // value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are assigned in the order context, preferences, then API service; the static
        // methods below each set a single field and skip the null check.
        instance.context = contextProvider.get();
        instance.preferences = preferencesProvider.get();
        instance.alriZaApiService = alriZaApiServiceProvider.get();
    }

    public static void injectContext(OrderInteractorImpl instance, Provider<Context> contextProvider) {
        instance.context = contextProvider.get();
    }

    public static void injectPreferences(OrderInteractorImpl instance, Provider<Preferences> preferencesProvider) {
        instance.preferences = preferencesProvider.get();
    }

    public static void injectAlriZaApiService(OrderInteractorImpl instance, Provider<AlriZaApiService> alriZaApiServiceProvider) {
        instance.alriZaApiService = alriZaApiServiceProvider.get();
    }
}
