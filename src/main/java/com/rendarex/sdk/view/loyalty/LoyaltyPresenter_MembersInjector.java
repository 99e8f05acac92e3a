/*
 * Fills LoyaltyPresenter's injected preferences field from a Provider. injectMembers delegates to
 * injectPresenter, which rejects a null instance and otherwise assigns the Provider's current
 * value.
 */
package com.rendarex.sdk.view.loyalty;

import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoyaltyPresenter_MembersInjector implements MembersInjector<LoyaltyPresenter> {
  private final Provider<Preferences> preferencesProvider;

  public LoyaltyPresenter_MembersInjector(Provider<Preferences> preferencesProvider) {
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LoyaltyPresenter> create(Provider<Preferences> preferencesProvider) {
    return new LoyaltyPresenter_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(LoyaltyPresenter instance) {
    injectPresenter(instance);
  }

  public void injectPresenter(LoyaltyPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get again, so whether presenters share one Preferences instance depends
    // on how the Provider is bound.
    instance.preferences = preferencesProvider.get();
  }

}
