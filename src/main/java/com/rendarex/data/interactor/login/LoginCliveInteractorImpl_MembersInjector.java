/*
 * Holds one provider and, on each injectMembers call, stores the provider's current get() result
 * in the target instance. create is a static shortcut for the constructor.
 */
package com.rendarex.data.interactor.login;

import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the only field of LoginCliveInteractorImpl, its RendaRexApiServiceV3.
 */
public final class LoginCliveInteractorImpl_MembersInjector implements MembersInjector<LoginCliveInteractorImpl> {
  private final Provider<RendaRexApiServiceV3> rendaRexApiServiceProvider;

  public LoginCliveInteractorImpl_MembersInjector(
      Provider<RendaRexApiServiceV3> rendaRexApiServiceProvider) {
    // This null check is an assert, so it applies only when assertions are enabled. Otherwise a
    // null provider fails on its first use in injectMembers.
    assert rendaRexApiServiceProvider != null;
    this.rendaRexApiServiceProvider = rendaRexApiServiceProvider;
  }

  public static MembersInjector<LoginCliveInteractorImpl> create(
      Provider<RendaRexApiServiceV3> rendaRexApiServiceProvider) {
    return new LoginCliveInteractorImpl_MembersInjector(rendaRexApiServiceProvider);
  }

  @Override
  public void injectMembers(LoginCliveInteractorImpl instance) {
    // A null target throws NullPointerException before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rendaRexApiServiceV3 = rendaRexApiServiceProvider.get();
  }
}
