/*
 * Dagger members injector that fills DataTracker's package-visible context and jobDispatcher
 * fields from two providers. DataTracker's constructor reaches it through the component's inject
 * call.
 */
package com.rendarex.common.helper;

import android.content.Context;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DataTrackerMembersInjector implements MembersInjector<DataTracker> {

    private final Provider<Context> contextProvider;
    private final Provider<FirebaseJobDispatcher> jobDispatcherProvider;

    public DataTrackerMembersInjector(Provider<Context> contextProvider,
            Provider<FirebaseJobDispatcher> jobDispatcherProvider) {
        // The assertion flag below is constant true, so this check and the one for
        // jobDispatcherProvider are skipped.
        if (!assertionsDisabled && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
        if (!assertionsDisabled && jobDispatcherProvider == null) {
            throw new AssertionError();
        }
        this.jobDispatcherProvider = jobDispatcherProvider;
    }

    public static MembersInjector<DataTracker> create(Provider<Context> contextProvider,
            Provider<FirebaseJobDispatcher> jobDispatcherProvider) {
        return new DataTrackerMembersInjector(contextProvider, jobDispatcherProvider);
    }

    @Override
    public void injectMembers(DataTracker instance) {
        injectFields(instance);
    }

    public void injectFields(DataTracker instance) {
        // A null target fails with this message before any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // get() is called on each provider at every injection, so the provider's scoping decides
        // whether trackers share one context and one dispatcher.
        instance.context = contextProvider.get();
        instance.jobDispatcher = jobDispatcherProvider.get();
    }

    private static final boolean assertionsDisabled = true;
}
