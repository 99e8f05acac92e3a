/*
 * Fills the fragment's package-private presenter field from a Dagger provider. injectMembers
 * delegates to injectFragment, which throws NullPointerException for a null fragment and otherwise
 * asks the provider for a presenter on every call.
 */
package com.rendarex.sdk.fragment.loginClive;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginCLiveFragmentInjector implements MembersInjector<LoginCLiveFragment> {

  private final Provider<LoginClivePresenter> presenterProvider;

  public LoginCLiveFragmentInjector(Provider<LoginClivePresenter> presenterProvider) {
    // Checked only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<LoginCLiveFragment> create(
      Provider<LoginClivePresenter> presenterProvider) {
    return new LoginCLiveFragmentInjector(presenterProvider);
  }

  public void injectFragment(LoginCLiveFragment fragment) {
    if (fragment == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      fragment.presenter = this.presenterProvider.get();
    }
  }

  @Override
  public void injectMembers(LoginCLiveFragment instance) {
    this.injectFragment(instance);
  }
}
