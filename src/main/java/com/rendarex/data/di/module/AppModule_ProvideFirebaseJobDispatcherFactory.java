/*
 * Produces FirebaseJobDispatcher objects: the constructor and create() only store the module and
 * the Context provider, and each get() pulls a Context from that provider and passes it to
 * AppModule.provideFirebaseJobDispatcher, so every get() yields a new dispatcher and a null result
 * is rejected by Preconditions.checkNotNull.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFirebaseJobDispatcherFactory implements Factory<FirebaseJobDispatcher> {
    /**
     * True, so neither constructor check ever throws and a null argument is stored as is.
     */
    private static final boolean $assertionsOff = true;
    private final Provider<Context> contextProvider;
    private final AppModule module;

    public AppModule_ProvideFirebaseJobDispatcherFactory(AppModule appModule, Provider<Context> contextProvider) {
        if (!$assertionsOff && appModule == null) {
            throw new AssertionError();
        }
        this.module = appModule;
        if (!$assertionsOff && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
    }

    public static Factory<FirebaseJobDispatcher> create(AppModule appModule, Provider<Context> contextProvider) {
        return new AppModule_ProvideFirebaseJobDispatcherFactory(appModule, contextProvider);
    }

    /**
     * For callers that already hold a Context; skips the provider and the null check.
     */
    public static FirebaseJobDispatcher proxyProvideFirebaseJobDispatcher(AppModule appModule, Context context) {
        return appModule.provideFirebaseJobDispatcher(context);
    }

    @Override
    public FirebaseJobDispatcher get() {
        return Preconditions.checkNotNull(this.module.provideFirebaseJobDispatcher(this.contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
