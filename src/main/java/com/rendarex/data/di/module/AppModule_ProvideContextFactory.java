/*
 * Hands out the Context held by an AppModule: get() calls provideContext() on every use and
 * rejects a null result, while the static proxy makes the same call without that check.
 */
package com.rendarex.data.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideContextFactory implements Factory<Context> {
    /**
     * Being true, it makes the constructor's null check always pass, so a null module fails only
     * in get().
     */
    private static final boolean $assertionsOff = true;
    private final AppModule module;

    public AppModule_ProvideContextFactory(AppModule appModule) {
        if (!$assertionsOff && appModule == null) {
            throw new AssertionError();
        }
        this.module = appModule;
    }

    public static Factory<Context> create(AppModule appModule) {
        return new AppModule_ProvideContextFactory(appModule);
    }

    public static Context proxyProvideContext(AppModule appModule) {
        return appModule.provideContext();
    }

    @Override
    public Context get() {
        return Preconditions.checkNotNull(this.module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
