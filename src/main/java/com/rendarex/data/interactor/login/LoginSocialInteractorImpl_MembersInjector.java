/*
 * Keeps the provider given at construction and calls get() on it each time injectMembers runs,
 * placing the result in the target's rendaRexApiServiceV3 field. create is only a static shortcut
 * for the constructor.
 */
package com.rendarex.data.interactor.login;

import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the single RendaRexApiServiceV3 field of LoginSocialInteractorImpl.
 */
public final class LoginSocialInteractorImpl_MembersInjector implements MembersInjector<LoginSocialInteractorImpl> {
  private final Provider<RendaRexApiServiceV3> rendaRexApiServiceProvider;

  public LoginSocialInteractorImpl_MembersInjector(
      Provider<RendaRexApiServiceV3> rendaRexApiServiceProvider) {
    // The assert takes effect only when assertions are enabled. In normal runs a null provider is
    // accepted here and fails on first injection.
    assert rendaRexApiServiceProvider != null;
    this.rendaRexApiServiceProvider = rendaRexApiServiceProvider;
  }

  public static MembersInjector<LoginSocialInteractorImpl> create(
      Provider<RendaRexApiServiceV3> rendaRexApiServiceProvider) {
    return new LoginSocialInteractorImpl_MembersInjector(rendaRexApiServiceProvider);
  }

  @Override
  public void injectMembers(LoginSocialInteractorImpl instance) {
    // A null target fails immediately with a clear NullPointerException instead of when the field
    // is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rendaRexApiServiceV3 = rendaRexApiServiceProvider.get();
  }
}
