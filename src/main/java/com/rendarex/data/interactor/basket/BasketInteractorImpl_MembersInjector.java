/*
 * Dagger members injector that fills BasketInteractorImpl.context from a Provider, either per
 * instance through injectMembers or through the static injectContext with a caller-supplied
 * provider.
 */
package com.rendarex.data.interactor.basket;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasketInteractorImpl_MembersInjector implements MembersInjector<BasketInteractorImpl> {
  private static final boolean assertionsDisabled;

  static {
    // Fixed at true, so the constructor's null check on the provider is skipped and never throws.
    assertionsDisabled = true;
  }

  private final Provider<Context> contextProvider;

  public BasketInteractorImpl_MembersInjector(final Provider<Context> contextProvider) {
    if (!assertionsDisabled && contextProvider == null) {
      throw new AssertionError();
    }
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<BasketInteractorImpl> create(final Provider<Context> contextProvider) {
    return new BasketInteractorImpl_MembersInjector(contextProvider);
  }

  public static void injectContext(final BasketInteractorImpl instance, final Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  @Override
  public void injectMembers(final BasketInteractorImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on each injection, so each instance gets whatever Context it returns
    // at that time.
    instance.context = contextProvider.get();
  }
}
