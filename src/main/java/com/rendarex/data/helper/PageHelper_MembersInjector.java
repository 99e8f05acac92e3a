/*
 * Fills PageHelper's package-private context, preferences and alriZaApiService fields from three
 * providers. injectMembers assigns all three in that order, asking each provider on every call,
 * while the static inject methods set one field each from a provider passed in.
 */
package com.rendarex.data.helper;

import android.content.Context;

import com.rendarex.data.client.AlriZaApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PageHelper_MembersInjector implements MembersInjector<PageHelper> {
    private static final boolean $assertionsOff;
    private final Provider<AlriZaApiService> alriZaApiServiceProvider;
    private final Provider<Context> contextProvider;
    private final Provider<Preferences> preferencesProvider;

    static {
        // Always true, so a null provider passed to the constructor is stored without complaint
        // and fails only when injectMembers calls get on it.
        $assertionsOff = true;
    }

    public PageHelper_MembersInjector(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider, Provider<AlriZaApiService> alriZaApiServiceProvider) {
        if (!$assertionsOff && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
        if (!$assertionsOff && preferencesProvider == null) {
            throw new AssertionError();
        }
        this.preferencesProvider = preferencesProvider;
        if (!$assertionsOff && alriZaApiServiceProvider == null) {
            throw new AssertionError();
        }
        this.alriZaApiServiceProvider = alriZaApiServiceProvider;
    }

    @Override
    public void injectMembers(PageHelper instance) {
        // A null target is rejected with a NullPointerException before any provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are overwritten on every call, so injecting the same PageHelper twice replaces
        // the earlier values.
        instance.context = this.contextProvider.get();
        instance.preferences = this.preferencesProvider.get();
        instance.alriZaApiService = this.alriZaApiServiceProvider.get();
    }

    public static MembersInjector<PageHelper> create(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider, Provider<AlriZaApiService> alriZaApiServiceProvider) {
        return new PageHelper_MembersInjector(contextProvider, preferencesProvider, alriZaApiServiceProvider);
    }

    /**
     * The static inject methods do not check the instance for null, so a null PageHelper fails
     * with a plain NullPointerException on the assignment.
     */
    public static void injectContext(PageHelper instance, Provider<Context> contextProvider) {
        instance.context = contextProvider.get();
    }

    public static void injectPreferences(PageHelper instance, Provider<Preferences> preferencesProvider) {
        instance.preferences = preferencesProvider.get();
    }

    public static void injectAlriZaApiService(PageHelper instance, Provider<AlriZaApiService> alriZaApiServiceProvider) {
        instance.alriZaApiService = alriZaApiServiceProvider.get();
    }
}
