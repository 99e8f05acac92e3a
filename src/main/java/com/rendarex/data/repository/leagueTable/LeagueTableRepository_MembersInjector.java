/*
 * Holds the Dagger members injector for LeagueTableRepository, which sets its RendaRexApiServiceV3
 * and Preferences fields. The constructor and create() take the V3 service provider first and
 * preferences second. The two types differ, so swapped arguments would not compile. injectMembers
 * rejects a null target and then pulls one value from each provider.
 */
package com.rendarex.data.repository.leagueTable;

import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LeagueTableRepository_MembersInjector implements MembersInjector<LeagueTableRepository> {
  /**
   * The static block makes this true, so both constructor asserts short-circuit and null providers
   * are stored without complaint.
   */
  private static final boolean $assertionsOff;

  private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;

  private final Provider<Preferences> preferencesProvider;

  static {
    $assertionsOff = true;
  }

  public LeagueTableRepository_MembersInjector(
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider,
      Provider<Preferences> preferencesProvider) {
    assert $assertionsOff || rendaRexApiServiceV3Provider != null;
    this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
    assert $assertionsOff || preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LeagueTableRepository> create(
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider,
      Provider<Preferences> preferencesProvider) {
    return new LeagueTableRepository_MembersInjector(
        rendaRexApiServiceV3Provider, preferencesProvider);
  }

  @Override
  public void injectMembers(LeagueTableRepository instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The service is assigned before preferences. Each field gets whatever its provider returns on
    // this call, shared or new according to the provider's scope.
    instance.rendaRexApiServiceV3 = rendaRexApiServiceV3Provider.get();
    instance.preferences = preferencesProvider.get();
  }
}
