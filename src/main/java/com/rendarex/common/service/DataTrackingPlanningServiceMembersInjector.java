/*
 * Fills DataTrackingPlanningService's context and preferences fields from two providers. create
 * builds the injector, and injectMembers routes to injectService, which assigns both fields in
 * turn.
 */
package com.rendarex.common.service;

import android.content.Context;

import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DataTrackingPlanningServiceMembersInjector implements MembersInjector<DataTrackingPlanningService> {
    private static final boolean ASSERTIONS_DISABLED = true;

    private final Provider<Context> contextProvider;
    private final Provider<Preferences> preferencesProvider;

    public DataTrackingPlanningServiceMembersInjector(
            Provider<Context> contextProvider,
            Provider<Preferences> preferencesProvider) {
        assert ASSERTIONS_DISABLED || contextProvider != null;
        this.contextProvider = contextProvider;
        assert ASSERTIONS_DISABLED || preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
    }

    public static MembersInjector<DataTrackingPlanningService> create(
            Provider<Context> contextProvider,
            Provider<Preferences> preferencesProvider) {
        return new DataTrackingPlanningServiceMembersInjector(
                contextProvider, preferencesProvider);
    }

    @Override
    public void injectMembers(DataTrackingPlanningService instance) {
        injectService(instance);
    }

    /** Injects the given {@code service}. */
    public void injectService(DataTrackingPlanningService service) {
        // A null service raises NullPointerException rather than being ignored.
        if (service == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Both fields must be set before onStartJob runs, since it reads preferences and passes
        // context to the database helper and the scheduler. Each get() may or may not return a
        // shared instance, depending on the provider's binding.
        service.context = contextProvider.get();
        service.preferences = preferencesProvider.get();
    }
}
