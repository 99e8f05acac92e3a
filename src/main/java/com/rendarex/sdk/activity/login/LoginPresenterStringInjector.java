/*
 * Passes the String from its provider to LoginPresenter.setAppCode each time a presenter is
 * injected; create is a static shorthand for the constructor.
 */
package com.rendarex.sdk.activity.login;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the client id, the only String in the SDK graph, into {@link LoginPresenter} as its
 * app code.
 */
public final class LoginPresenterStringInjector implements MembersInjector<LoginPresenter> {
  private final Provider<String> appCodeProvider;

  public LoginPresenterStringInjector(Provider<String> appCodeProvider) {
    assert appCodeProvider != null;
    this.appCodeProvider = appCodeProvider;
  }

  @Override
  public void injectMembers(LoginPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Goes through the setter rather than a field write, and the provider is asked again on every
    // call.
    instance.setAppCode(appCodeProvider.get());
  }

  public static MembersInjector<LoginPresenter> create(Provider<String> appCodeProvider) {
    return new LoginPresenterStringInjector(appCodeProvider);
  }
}
