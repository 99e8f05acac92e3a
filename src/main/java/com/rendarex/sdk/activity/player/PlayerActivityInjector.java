/*
 * Sets PlayerActivity's presenter field from the provider chosen at construction. Each
 * injectMembers call takes a value from that provider and throws NullPointerException for a null
 * activity; create only wraps the constructor.
 */
package com.rendarex.sdk.activity.player;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the fields of {@link PlayerActivity}.
 */
public final class PlayerActivityInjector implements MembersInjector<PlayerActivity> {
  private final Provider<PlayerPresenter> presenterProvider;

  public PlayerActivityInjector(Provider<PlayerPresenter> presenterProvider) {
    // This check runs only when assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(final PlayerActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }

  public static MembersInjector<PlayerActivity> create(Provider<PlayerPresenter> presenterProvider) {
    return new PlayerActivityInjector(presenterProvider);
  }
}
