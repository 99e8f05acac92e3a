/*
 * Builds a PlayerPresenter in two steps. get() passes a Preferences from its provider to the
 * constructor, then runs the members injector over the new object so that any injected fields are
 * also filled. It returns that same instance.
 */
package com.rendarex.sdk.activity.player;

import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Creates {@link PlayerPresenter} instances with their members injected.
 */
public final class PlayerPresenterFactory implements Factory<PlayerPresenter> {
  private final MembersInjector<PlayerPresenter> membersInjector;

  private final Provider<Preferences> preferencesProvider;

  public PlayerPresenterFactory(MembersInjector<PlayerPresenter> membersInjector,
      Provider<Preferences> preferencesProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public PlayerPresenter get() {
    // Constructor arguments are resolved first, so the members injector always works on a fully
    // constructed presenter.
    return MembersInjectors.injectMembers(membersInjector,
    new PlayerPresenter(
        preferencesProvider.get()
        ));
  }

  public static Factory<PlayerPresenter> create(MembersInjector<PlayerPresenter> membersInjector,
      Provider<Preferences> preferencesProvider) {
    return new PlayerPresenterFactory(membersInjector, preferencesProvider);
  }
}
