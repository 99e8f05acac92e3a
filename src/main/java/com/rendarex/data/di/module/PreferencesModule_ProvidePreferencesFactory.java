/*
 * Produces Preferences objects: each get() takes the Context from contextProvider and calls
 * PreferencesModule.providePreferences, so every get() returns a new Preferences, and a null
 * result fails in Preconditions.checkNotNull with the message shown.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import com.rendarex.data.helper.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PreferencesModule_ProvidePreferencesFactory implements Factory<Preferences> {
    /**
     * Being true, it makes both null checks in the constructor pass, so a missing module or
     * provider surfaces only as an error inside get().
     */
    private static final boolean $assertionsOff = true;
    private final Provider<Context> contextProvider;
    private final PreferencesModule module;

    public PreferencesModule_ProvidePreferencesFactory(PreferencesModule preferencesModule, Provider<Context> contextProvider) {
        if (!$assertionsOff && preferencesModule == null) {
            throw new AssertionError();
        }
        this.module = preferencesModule;
        if (!$assertionsOff && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
    }

    public static Factory<Preferences> create(PreferencesModule preferencesModule, Provider<Context> contextProvider) {
        return new PreferencesModule_ProvidePreferencesFactory(preferencesModule, contextProvider);
    }

    /**
     * Static entry that bypasses both the provider and the null check.
     */
    public static Preferences proxyProvidePreferences(PreferencesModule preferencesModule, Context context) {
        return preferencesModule.providePreferences(context);
    }

    @Override
    public Preferences get() {
        return Preconditions.checkNotNull(this.module.providePreferences(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
