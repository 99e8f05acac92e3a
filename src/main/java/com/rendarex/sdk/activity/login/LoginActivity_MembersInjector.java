/*
 * Sets the presenter field of a LoginActivity from a provider; create is a static shorthand for
 * the constructor, so callers can build the injector from the provider alone.
 */
package com.rendarex.sdk.activity.login;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the fields of {@link LoginActivity}.
 */
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginPresenter> presenterProvider;

  public LoginActivity_MembersInjector(Provider<LoginPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the provider on every injection, so the activity receives whatever instance the
    // provider hands out at that moment.
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<LoginActivity> create(Provider<LoginPresenter> presenterProvider) {
    return new LoginActivity_MembersInjector(presenterProvider);
  }
}
