/*
 * Builds a new LoginPresenter on each get(). It pulls preferences, the social and Clive
 * interactors and a context from their providers and passes them to the constructor in that order.
 * It then hands the new object to the members injector for the values set after construction.
 * Whatever that injector sets, such as the app code from LoginPresenterStringInjector, is
 * therefore absent while the constructor runs. Nothing is cached, so two get() calls yield two
 * presenters.
 */
package com.rendarex.sdk.activity.login;

import android.content.Context;

import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.login.LoginCliveInteractor;
import com.rendarex.data.interactor.login.LoginSocialInteractor;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Creates {@link LoginPresenter} instances: the constructor gets its four dependencies, then the
 * members injector fills the rest (the app code).
 */
public final class LoginPresenter_MembersInjector implements Factory<LoginPresenter> {
  private final MembersInjector<LoginPresenter> membersInjector;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<LoginSocialInteractor> socialInteractorProvider;

  private final Provider<LoginCliveInteractor> cliveInteractorProvider;

  private final Provider<Context> contextProvider;

  public LoginPresenter_MembersInjector(MembersInjector<LoginPresenter> membersInjector,
      Provider<Preferences> preferencesProvider,
      Provider<LoginSocialInteractor> socialInteractorProvider,
      Provider<LoginCliveInteractor> cliveInteractorProvider,
      Provider<Context> contextProvider) {
    // These asserts only act when the VM runs with assertions enabled; otherwise a null provider
    // surfaces later as a NullPointerException in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert socialInteractorProvider != null;
    this.socialInteractorProvider = socialInteractorProvider;
    assert cliveInteractorProvider != null;
    this.cliveInteractorProvider = cliveInteractorProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginPresenter get() {
    // MembersInjectors.injectMembers injects the object and returns it, so the presenter comes
    // back fully set up; the four provider calls run left to right, in argument order.
    return MembersInjectors.injectMembers(membersInjector,
        new LoginPresenter(
            preferencesProvider.get(),
            socialInteractorProvider.get(),
            cliveInteractorProvider.get(),
            contextProvider.get()));
  }

  /**
   * Takes the same arguments in the same order as the constructor and returns the result typed as
   * Factory, so callers depend only on get().
   */
  public static Factory<LoginPresenter> create(MembersInjector<LoginPresenter> membersInjector,
      Provider<Preferences> preferencesProvider,
      Provider<LoginSocialInteractor> socialInteractorProvider,
      Provider<LoginCliveInteractor> cliveInteractorProvider,
      Provider<Context> contextProvider) {
    return new LoginPresenter_MembersInjector(membersInjector, preferencesProvider,
        socialInteractorProvider, cliveInteractorProvider, contextProvider);
  }
}
