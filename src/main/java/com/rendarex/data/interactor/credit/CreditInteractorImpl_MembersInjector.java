/*
 * Dagger members injector that sets the Preferences and AlriZaApiService fields of
 * CreditInteractorImpl from two providers. injectMembers fills both fields at once, while the two
 * static methods each set one field from a caller-supplied provider.
 */
package com.rendarex.data.interactor.credit;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreditInteractorImpl_MembersInjector implements MembersInjector<CreditInteractorImpl> {
  private static final boolean assertionsDisabled;

  static {
    // Fixed at true, so both null checks on the providers in the constructor are skipped and never
    // throw.
    assertionsDisabled = true;
  }

  private final Provider<Preferences> preferencesProvider;

  private final Provider<AlriZaApiService> apiServiceProvider;

  public CreditInteractorImpl_MembersInjector(
      final Provider<Preferences> preferencesProvider,
      final Provider<AlriZaApiService> apiServiceProvider) {
    if (!assertionsDisabled && preferencesProvider == null) {
      throw new AssertionError();
    }
    this.preferencesProvider = preferencesProvider;
    if (!assertionsDisabled && apiServiceProvider == null) {
      throw new AssertionError();
    }
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<CreditInteractorImpl> create(
      final Provider<Preferences> preferencesProvider,
      final Provider<AlriZaApiService> apiServiceProvider) {
    return new CreditInteractorImpl_MembersInjector(preferencesProvider, apiServiceProvider);
  }

  public static void injectAlriZaApiService(
      final CreditInteractorImpl instance, final Provider<AlriZaApiService> apiServiceProvider) {
    instance.apiService = apiServiceProvider.get();
  }

  public static void injectPreferences(
      final CreditInteractorImpl instance, final Provider<Preferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }

  @Override
  public void injectMembers(final CreditInteractorImpl instance) {
    // A null instance is rejected with NullPointerException before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Preferences is fetched before the API service, and the providers are asked anew on each
    // call, so instances share objects only if the providers return the same ones.
    instance.preferences = preferencesProvider.get();
    instance.apiService = apiServiceProvider.get();
  }
}
