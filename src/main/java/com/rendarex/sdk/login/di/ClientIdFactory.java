/*
 * Dagger factory that supplies the module's client id string on each get call, throwing
 * NullPointerException if the module returns null.
 */
package com.rendarex.sdk.login.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClientIdFactory implements Factory<String> {
    private final LoginModule module;

    public ClientIdFactory(LoginModule module) {
        // The assert only checks when assertions are enabled at run time.
        assert module != null;
        this.module = module;
    }

    @Override
    public String get() {
        return provideClientId();
    }

    public static Factory<String> create(LoginModule module) {
        return new ClientIdFactory(module);
    }

    public String provideClientId() {
        return Preconditions.checkNotNull(module.provideClientId(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
