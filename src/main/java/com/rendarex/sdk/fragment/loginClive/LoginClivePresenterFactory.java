/*
 * Dagger factory for LoginClivePresenter. Each get call takes an interactor from the provider,
 * builds a new presenter with it, runs the members injector on that presenter and returns it.
 * Nothing is cached here, so each call produces a new presenter.
 */
package com.rendarex.sdk.fragment.loginClive;

import com.rendarex.data.interactor.login.LoginCliveInteractor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LoginClivePresenterFactory implements Factory<LoginClivePresenter> {

  private final MembersInjector<LoginClivePresenter> membersInjector;
  private final Provider<LoginCliveInteractor> interactorProvider;

  public LoginClivePresenterFactory(MembersInjector<LoginClivePresenter> membersInjector,
      Provider<LoginCliveInteractor> interactorProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  public static Factory<LoginClivePresenter> create(
      MembersInjector<LoginClivePresenter> membersInjector,
      Provider<LoginCliveInteractor> interactorProvider) {
    return new LoginClivePresenterFactory(membersInjector, interactorProvider);
  }

  public LoginClivePresenter createPresenter() {
    // MembersInjectors.injectMembers returns the same instance after filling its fields.
    return MembersInjectors
        .injectMembers(membersInjector, new LoginClivePresenter(interactorProvider.get())
        );
  }

  @Override
  public LoginClivePresenter get() {
    return createPresenter();
  }
}
