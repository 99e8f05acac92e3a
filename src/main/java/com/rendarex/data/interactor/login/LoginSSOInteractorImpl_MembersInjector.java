/*
 * Keeps the provider it is built with and asks it again on every injectMembers call, so each
 * target gets whatever instance the provider returns at that time. create simply wraps the
 * constructor.
 */
package com.rendarex.data.interactor.login;

import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the single RendaRexApiServiceV3 field of LoginSSOInteractorImpl.
 */
public final class LoginSSOInteractorImpl_MembersInjector implements MembersInjector<LoginSSOInteractorImpl> {
  private final Provider<RendaRexApiServiceV3> rendaRexApiServiceProvider;

  public LoginSSOInteractorImpl_MembersInjector(
      Provider<RendaRexApiServiceV3> rendaRexApiServiceProvider) {
    // This assert runs only when assertions are enabled, so a null provider can otherwise be
    // stored and fail later.
    assert rendaRexApiServiceProvider != null;
    this.rendaRexApiServiceProvider = rendaRexApiServiceProvider;
  }

  public static MembersInjector<LoginSSOInteractorImpl> create(
      Provider<RendaRexApiServiceV3> rendaRexApiServiceProvider) {
    return new LoginSSOInteractorImpl_MembersInjector(rendaRexApiServiceProvider);
  }

  @Override
  public void injectMembers(LoginSSOInteractorImpl instance) {
    // A null target is rejected up front with NullPointerException, before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rendaRexApiServiceV3 = rendaRexApiServiceProvider.get();
  }
}
