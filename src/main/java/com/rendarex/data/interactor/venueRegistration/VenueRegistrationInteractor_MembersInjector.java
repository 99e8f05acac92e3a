/*
 * Dagger members injector for VenueRegistrationInteractor. It holds providers for Preferences and
 * the AlriZa service, with Preferences first in both the constructor and create argument order.
 * injectMembers sets both fields from fresh provider values.
 */
package com.rendarex.data.interactor.venueRegistration;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VenueRegistrationInteractor_MembersInjector
    implements MembersInjector<VenueRegistrationInteractor> {

  private final Provider<AlriZaApiService> alriZaApiServiceProvider;

  private final Provider<Preferences> preferencesProvider;

  public VenueRegistrationInteractor_MembersInjector(
      Provider<Preferences> preferencesProvider,
      Provider<AlriZaApiService> alriZaApiServiceProvider) {
    // These asserts reject null providers only when assertions are enabled.
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert alriZaApiServiceProvider != null;
    this.alriZaApiServiceProvider = alriZaApiServiceProvider;
  }

  public static MembersInjector<VenueRegistrationInteractor> create(
      Provider<Preferences> preferencesProvider,
      Provider<AlriZaApiService> alriZaApiServiceProvider) {
    return new VenueRegistrationInteractor_MembersInjector(
        preferencesProvider, alriZaApiServiceProvider);
  }

  @Override
  public void injectMembers(VenueRegistrationInteractor instance) {
    // A null instance is refused before any provider's get() is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Preferences is set before the API service, and both writes go to package-visible fields of
    // the target.
    instance.preferences = preferencesProvider.get();
    instance.alriZaApiService = alriZaApiServiceProvider.get();
  }

  /**
   * Each static setter fills one field with no null check on the instance.
   */
  public static void injectAlriZaApiService(
      VenueRegistrationInteractor instance,
      Provider<AlriZaApiService> alriZaApiServiceProvider) {
    instance.alriZaApiService = alriZaApiServiceProvider.get();
  }

  public static void injectPreferences(
      VenueRegistrationInteractor instance, Provider<Preferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }
}
