/*
 * Member injector for OfferRepository that holds one provider per injected field, writes all three
 * fields in injectMembers, and offers static helpers that each set a single field from a given
 * provider.
 */
package com.rendarex.data.repository.offer;

import android.content.Context;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects context, preferences and the AlriZa API service, in that order, into
 * OfferRepository.
 */
public final class OfferRepository_MembersInjector
  implements MembersInjector<OfferRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<AlriZaApiService> alriZaApiServiceProvider;

  public OfferRepository_MembersInjector(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider, Provider<AlriZaApiService> alriZaApiServiceProvider) {
    // These asserts run only when assertions are enabled, so a null provider may otherwise be
    // stored.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert alriZaApiServiceProvider != null;
    this.alriZaApiServiceProvider = alriZaApiServiceProvider;
  }

  public static MembersInjector<OfferRepository> create(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider, Provider<AlriZaApiService> alriZaApiServiceProvider) {
    return new OfferRepository_MembersInjector(contextProvider, preferencesProvider, alriZaApiServiceProvider);}

  @Override
  public void injectMembers(OfferRepository instance) {
    // A null instance is rejected before any provider is queried, so no provider is called for a
    // failed injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Context must be set before the repository is used, since each OfferRepository query reads
    // the currency string through it.
    instance.context = contextProvider.get();

    instance.preferences = preferencesProvider.get();

    instance.alriZaApiService = alriZaApiServiceProvider.get();

  }

  /**
   * The static helpers query the provider on each call and overwrite one field, leaving the other
   * two untouched.
   */
  public static void injectContext(OfferRepository instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();}

  public static void injectPreferences(OfferRepository instance, Provider<Preferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();}

  public static void injectAlriZaApiService(OfferRepository instance, Provider<AlriZaApiService> alriZaApiServiceProvider) {
    instance.alriZaApiService = alriZaApiServiceProvider.get();}
}
