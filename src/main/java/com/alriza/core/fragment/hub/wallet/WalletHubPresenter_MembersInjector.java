/*
 * Assigns the wallet hub presenter's preferences field from a provider. get is called on every
 * injectMembers call, so whether presenters share one Preferences depends on how the provider is
 * scoped.
 */
package com.alriza.core.fragment.hub.wallet;

import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Supplies the wallet hub presenter's Preferences field.
 */
public final class WalletHubPresenter_MembersInjector implements MembersInjector<WalletHubPresenter> {
  private final Provider<Preferences> preferencesProvider;

  public WalletHubPresenter_MembersInjector(Provider<Preferences> preferencesProvider) {
    // This check is only an assert, so it runs only when assertions are enabled.
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<WalletHubPresenter> create(Provider<Preferences> preferencesProvider) {
    return new WalletHubPresenter_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(WalletHubPresenter instance) {
    if (instance == null) {
      // A null target fails at once with an explicit message instead of failing later on the field
      // assignment.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = preferencesProvider.get();
  }
}
