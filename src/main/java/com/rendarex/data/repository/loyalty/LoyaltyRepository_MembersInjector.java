/*
 * Fills the two package-visible fields of LoyaltyRepository from providers: injectMembers sets
 * both in one call, while the static helpers each set one field from a provider they are given.
 */
package com.rendarex.data.repository.loyalty;

import com.rendarex.data.client.RendaRexApiService;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoyaltyRepository_MembersInjector
  implements MembersInjector<LoyaltyRepository> {
  private final Provider<RendaRexApiService> apiServiceProvider;

  private final Provider<Preferences> preferencesProvider;

  public LoyaltyRepository_MembersInjector(Provider<RendaRexApiService> apiServiceProvider, Provider<Preferences> preferencesProvider) {
    // A plain assert runs only when assertions are enabled; otherwise a null provider is stored
    // and fails later at get().
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LoyaltyRepository> create(Provider<RendaRexApiService> apiServiceProvider, Provider<Preferences> preferencesProvider) {
    return new LoyaltyRepository_MembersInjector(apiServiceProvider, preferencesProvider);}

  @Override
  public void injectMembers(LoyaltyRepository instance) {
    // Rejecting null here gives a clear message before any provider is queried or any field is
    // written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() asks the provider for an instance; whether it is shared or new depends on how the
    // provider is bound.
    instance.rendaRexApiService = apiServiceProvider.get();

    instance.preferences = preferencesProvider.get();

  }

  public static void injectRendaRexApiService(LoyaltyRepository instance, Provider<RendaRexApiService> apiServiceProvider) {
    instance.rendaRexApiService = apiServiceProvider.get();}

  public static void injectPreferences(LoyaltyRepository instance, Provider<Preferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();}
}
