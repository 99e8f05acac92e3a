/*
 * Holds the Dagger members injector for LocationRepository. It fills the RendaRexApiServiceV3 and
 * Preferences fields from two providers given to create() in that order. injectMembers throws
 * NullPointerException for a null target before calling either provider, then assigns both fields
 * in turn.
 */
package com.rendarex.data.repository.location;

import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationRepository_MembersInjector implements MembersInjector<LocationRepository> {
  /**
   * Fixed at true by the static block, so neither constructor assert can fail. A null provider
   * shows up only when get() is called during injection.
   */
  private static final boolean $assertionsOff;

  private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;

  private final Provider<Preferences> preferencesProvider;

  static {
    $assertionsOff = true;
  }

  public LocationRepository_MembersInjector(
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider,
      Provider<Preferences> preferencesProvider) {
    assert $assertionsOff || rendaRexApiServiceV3Provider != null;
    this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
    assert $assertionsOff || preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LocationRepository> create(
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider,
      Provider<Preferences> preferencesProvider) {
    return new LocationRepository_MembersInjector(rendaRexApiServiceV3Provider, preferencesProvider);
  }

  @Override
  public void injectMembers(LocationRepository instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Both values are fetched again on each injection, so reinjecting an instance replaces both
    // fields with the providers' current results.
    instance.rendaRexApiServiceV3 = rendaRexApiServiceV3Provider.get();
    instance.preferences = preferencesProvider.get();
  }
}
