/*
 * Fills the four injected fields of an event interactor from Dagger providers. Construction only
 * keeps the providers. injectMembers() asks each provider for a value and assigns preferences,
 * both API services and the context, in that order. Each static inject method sets one field from
 * the provider it is given.
 */
package com.rendarex.data.interactor.event;

import android.content.Context;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventInteractorImpl_MembersInjector implements MembersInjector<EventInteractorImpl> {
    private final Provider<Preferences> preferencesProvider;
    private final Provider<AlriZaApiService> apiServiceProvider;
    private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;
    private final Provider<Context> contextProvider;

    /**
     * The asserts run only when Java assertions are enabled; without them, a null provider is
     * stored and fails at its first get().
     */
    public EventInteractorImpl_MembersInjector(Provider<Preferences> preferencesProvider, Provider<AlriZaApiService> apiServiceProvider, Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider, Provider<Context> contextProvider) {
        assert preferencesProvider!= null;
        this.preferencesProvider = preferencesProvider;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
        assert rendaRexApiServiceV3Provider != null;
        this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<EventInteractorImpl> create(Provider<Preferences> preferencesProvider, Provider<AlriZaApiService> apiServiceProvider, Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider, Provider<Context> contextProvider) {
        return new EventInteractorImpl_MembersInjector(preferencesProvider, apiServiceProvider, rendaRexApiServiceV3Provider, contextProvider);
    }

    @Override
    public void injectMembers(EventInteractorImpl instance) {
        // Because a null target is rejected first, no provider is called for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each call of injectMembers() asks the providers again, so the fields hold whatever
            // each provider returns at that time.
            instance.preferences = preferencesProvider.get();
            instance.apiService = apiServiceProvider.get();
            instance.rendaRexApiServiceV3 = rendaRexApiServiceV3Provider.get();
            instance.context = contextProvider.get();
        }
    }

    /**
     * These static methods set a single field and do not check the instance, so a null instance
     * throws on the assignment.
     */
    public static void injectPreferences(EventInteractorImpl instance, Provider<Preferences> preferencesProvider) {
        instance.preferences = preferencesProvider.get();
    }

    public static void injectAlriZaApiService(EventInteractorImpl instance, Provider<AlriZaApiService> apiServiceProvider) {
        instance.apiService = apiServiceProvider.get();
    }

    public static void injectRendaRexApiServiceV3(EventInteractorImpl instance, Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
        instance.rendaRexApiServiceV3 = rendaRexApiServiceV3Provider.get();
    }

    public static void injectContext(EventInteractorImpl instance, Provider<Context> contextProvider) {
        instance.context = contextProvider.get();
    }
}
