/*
 * Produces SeatSelectionPreferences objects: the constructor only stores the module and the
 * Context provider, and each get() pulls a Context and passes it to
 * PreferencesModule.provideSeatPreferences, yielding a new object per call;
 * Preconditions.checkNotNull turns a null result into an exception carrying the message shown.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import com.rendarex.data.helper.SeatSelectionPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesModule_ProvideSeatPreferencesFactory implements Factory<SeatSelectionPreferences> {
    /**
     * Because this is true, the constructor keeps a null module or provider without complaint, and
     * the failure appears later in get().
     */
    private static final boolean $assertionsOff = true;
    private final Provider<Context> contextProvider;
    private final PreferencesModule module;

    public PreferencesModule_ProvideSeatPreferencesFactory(PreferencesModule preferencesModule, Provider<Context> contextProvider) {
        if (!$assertionsOff && preferencesModule == null) {
            throw new AssertionError();
        }
        this.module = preferencesModule;
        if (!$assertionsOff && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
    }

    public static Factory<SeatSelectionPreferences> create(PreferencesModule preferencesModule, Provider<Context> contextProvider) {
        return new PreferencesModule_ProvideSeatPreferencesFactory(preferencesModule, contextProvider);
    }

    /**
     * Lets a caller that already has a Context skip the provider and the null check.
     */
    public static SeatSelectionPreferences proxyProvideSeatPreferences(PreferencesModule preferencesModule, Context context) {
        return preferencesModule.provideSeatPreferences(context);
    }

    @Override
    public SeatSelectionPreferences get() {
        return Preconditions.checkNotNull(this.module.provideSeatPreferences(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
