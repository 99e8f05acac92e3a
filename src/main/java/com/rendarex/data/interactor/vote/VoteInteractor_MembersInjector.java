/*
 * Fills the apiService and preferences fields of a VoteInteractor from two Providers.
 * injectMembers sets both at once, and the static helpers set one field each. Every call asks its
 * Provider for a value at that moment, so whether instances are shared depends on how each
 * Provider is scoped.
 */
package com.rendarex.data.interactor.vote;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VoteInteractor_MembersInjector
    implements MembersInjector<VoteInteractor> {
  private final Provider<AlriZaApiService> apiServiceProvider;

  private final Provider<Preferences> preferencesProvider;

  public VoteInteractor_MembersInjector(
      Provider<AlriZaApiService> apiServiceProvider,
      Provider<Preferences> preferencesProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null Provider is
    // stored and fails later at get().
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<VoteInteractor> create(
      Provider<AlriZaApiService> apiServiceProvider,
      Provider<Preferences> preferencesProvider) {
    return new VoteInteractor_MembersInjector(apiServiceProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(VoteInteractor instance) {
    // Rejects a null target with an explicit message instead of failing on the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  /**
   * Unlike injectMembers, these single-field helpers do not check the instance for null.
   */
  public static void injectAlriZaApiService(
      VoteInteractor instance, Provider<AlriZaApiService> apiServiceProvider) {
    instance.apiService = apiServiceProvider.get();
  }

  public static void injectPreferences(
      VoteInteractor instance, Provider<Preferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }
}
