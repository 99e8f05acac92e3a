/*
 * Fills the three injected fields of a device interactor from Dagger providers. The constructor
 * and create() only store the providers. injectMembers() then calls get() on each provider and
 * assigns context, preferences and the API service in one pass. Each static inject method sets one
 * field by itself.
 */
package com.rendarex.data.interactor.device;

import android.content.Context;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceInteractorImpl_MembersInjector implements MembersInjector<DeviceInteractorImpl> {
    private final Provider<Context> contextProvider;
    private final Provider<Preferences> preferencesProvider;
    private final Provider<AlriZaApiService> apiServiceProvider;

    public DeviceInteractorImpl_MembersInjector(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider, Provider<AlriZaApiService> apiServiceProvider) {
        // These asserts run only when Java assertions are enabled; otherwise a null provider is
        // stored and fails later, at get().
        assert contextProvider!= null;
        this.contextProvider = contextProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert apiServiceProvider != null;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static MembersInjector<DeviceInteractorImpl> create(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider, Provider<AlriZaApiService> apiServiceProvider){
        return new DeviceInteractorImpl_MembersInjector(contextProvider, preferencesProvider, apiServiceProvider);
    }

    @Override

    public void injectMembers(DeviceInteractorImpl instance) {
        // A null target throws at once, before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // get() runs on every injection, so each instance receives whatever its provider
            // yields at that moment.
            instance.context = contextProvider.get();
            instance.preferences = preferencesProvider.get();
            instance.apiService = apiServiceProvider.get();
        }
    }

    public static void injectContext(DeviceInteractorImpl instance, Provider<Context> contextProvider){
        instance.context = contextProvider.get();
    }

    public static void injectPreferences(DeviceInteractorImpl instance, Provider<Preferences> preferencesProvider){
        instance.preferences = preferencesProvider.get();
    }

    public static void injectAlriZaApiService(DeviceInteractorImpl instance, Provider<AlriZaApiService> apiServiceProvider){
        instance.apiService = apiServiceProvider.get();
    }
}
