/*
 * Dagger members injector for WidgetProviderImpl. It holds providers for a Context and
 * SeatSelectionPreferences and writes values from them into the target's package-private fields.
 * create() builds the injector, and injectMembers is the untyped entry point, which casts its
 * argument and hands it to injectFields.
 */
package com.rendarex.common.widgetdata;

import android.content.Context;

import com.rendarex.data.helper.SeatSelectionPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetProviderFactory implements MembersInjector {
    /**
     * Because this is always true, the constructor's null checks never throw and null providers
     * are stored as given.
     */
    private static final boolean assertionsOff =
            true;
    private final Provider<Context> contextProvider;
    private final Provider<SeatSelectionPreferences> seatSelectionPreferencesProvider;

    public WidgetProviderFactory(Provider<Context> contextProvider, Provider<SeatSelectionPreferences> seatSelectionPreferencesProvider) {
        if (!assertionsOff && contextProvider == null) {
            throw new AssertionError();
        } else {
            this.contextProvider = contextProvider;
            if (!assertionsOff && seatSelectionPreferencesProvider == null) {
                throw new AssertionError();
            } else {
                this.seatSelectionPreferencesProvider = seatSelectionPreferencesProvider;
            }
        }
    }

    public static MembersInjector<WidgetProviderImpl> create(Provider<Context> contextProvider, Provider<SeatSelectionPreferences> seatSelectionPreferencesProvider) {
        return new WidgetProviderFactory(contextProvider, seatSelectionPreferencesProvider);
    }

    /**
     * Each call asks both providers again, so the target gets whatever they supply at that moment;
     * widgetRepository is not set here.
     */
    public void injectFields(WidgetProviderImpl instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.context = (Context)this.contextProvider.get();
            instance.seatSelectionPreferences = (SeatSelectionPreferences)this.seatSelectionPreferencesProvider.get();
        }
    }

    @Override
    public void injectMembers(Object instance) {
        // An argument of any other type fails here with a ClassCastException.
        this.injectFields((WidgetProviderImpl)instance);
    }
}
