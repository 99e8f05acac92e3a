/*
 * Implements Dagger's MembersInjector for AddressFormFragment by writing two fields directly, so
 * those fields must be visible to this class's package.
 */
package com.rendarex.sdk.fragment;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets AddressFormFragment's injected api service and preferences from the providers; each
 * injection gets fresh values from them.
 */
public final class AddressFormFragmentMembersInjector implements MembersInjector<AddressFormFragment> {

  private final Provider<AlriZaApiService> alriZaApiServiceProvider;
  private final Provider<Preferences> preferencesProvider;

  public AddressFormFragmentMembersInjector(Provider<AlriZaApiService> alriZaApiServiceProvider,
      Provider<Preferences> preferencesProvider) {
    // These asserts only act when assertions are enabled; otherwise a null provider shows up as a
    // NullPointerException in injectMembers.
    assert alriZaApiServiceProvider != null;
    this.alriZaApiServiceProvider = alriZaApiServiceProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<AddressFormFragment> create(
      Provider<AlriZaApiService> alriZaApiServiceProvider, Provider<Preferences> preferencesProvider) {
    return new AddressFormFragmentMembersInjector(alriZaApiServiceProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(AddressFormFragment instance) {
    // A null fragment fails at once with a NullPointerException, before either provider is asked
    // for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The api service is fetched before the preferences; if its provider throws, neither field is
    // set.
    instance.alriZaApiService = alriZaApiServiceProvider.get();
    instance.preferences = preferencesProvider.get();
  }
}
