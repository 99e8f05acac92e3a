/*
 * Sets the Preferences and API service fields of LocationGroupInteractorImpl from the providers
 * passed to its constructor or to create. injectMembers fills both fields, while each static
 * helper fills one.
 */
package com.rendarex.data.interactor.locationGroup;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationGroupInteractorImpl_MembersInjector implements MembersInjector<LocationGroupInteractorImpl> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<AlriZaApiService> apiServiceProvider;

  public LocationGroupInteractorImpl_MembersInjector(
      Provider<Preferences> preferencesProvider,
      Provider<AlriZaApiService> apiServiceProvider) {
    // These checks run only when Java assertions are enabled, so in normal runs a null provider is
    // kept and fails on its first get().
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<LocationGroupInteractorImpl> create(
      Provider<Preferences> preferencesProvider,
      Provider<AlriZaApiService> apiServiceProvider) {
    return new LocationGroupInteractorImpl_MembersInjector(preferencesProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(LocationGroupInteractorImpl instance) {
    // Rejecting a null target here gives a clear message instead of a failure while setting the
    // first field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = preferencesProvider.get();
    instance.apiService = apiServiceProvider.get();
  }

  /**
   * Unlike injectMembers, the static helpers do not check instance for null.
   */
  public static void injectPreferences(
      LocationGroupInteractorImpl instance, Provider<Preferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }

  public static void injectAlriZaApiService(
      LocationGroupInteractorImpl instance, Provider<AlriZaApiService> apiServiceProvider) {
    instance.apiService = apiServiceProvider.get();
  }
}
