/*
 * Dagger members injector that sets ShopPresenter's @Inject Context field from a Provider.
 * injectMembers delegates to injectFields, which throws NullPointerException for a null instance
 * and otherwise takes one value from the provider per call.
 */
package com.rendarex.sdk.fragment.shop;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShopPresenterFactory implements MembersInjector<ShopPresenter> {
    private static final boolean assertionsDisabled;
    private final Provider<Context> contextProvider;

    static {
        // With assertionsDisabled fixed at true, the constructor's null check on contextProvider
        // is always skipped.
        assertionsDisabled = true;
    }

    public ShopPresenterFactory(Provider<Context> contextProvider) {
        if (!assertionsDisabled && contextProvider == null) {
            throw new AssertionError();
        }
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<ShopPresenter> create(Provider<Context> contextProvider) {
        return new ShopPresenterFactory(contextProvider);
    }

    public void injectFields(ShopPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.context = this.contextProvider.get();
    }

    @Override
    public void injectMembers(ShopPresenter inst) {
        injectFields(inst);
    }
}
