/*
 * Assigns the API service and Preferences fields of a RemotePurchaseInteractorImpl from providers,
 * either both through injectMembers or one at a time through the static helpers.
 */
package com.rendarex.data.interactor.remotePurchase;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemotePurchaseInteractorImpl_MembersInjector
    implements MembersInjector<RemotePurchaseInteractorImpl> {
  private final Provider<AlriZaApiService> alriZaApiServiceProvider;

  private final Provider<Preferences> preferencesProvider;

  public RemotePurchaseInteractorImpl_MembersInjector(
      Provider<AlriZaApiService> alriZaApiServiceProvider,
      Provider<Preferences> preferencesProvider) {
    // The asserts work only with assertions enabled. Without them a null provider is accepted and
    // fails when injection calls get on it.
    assert alriZaApiServiceProvider != null;
    this.alriZaApiServiceProvider = alriZaApiServiceProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<RemotePurchaseInteractorImpl> create(
      Provider<AlriZaApiService> alriZaApiServiceProvider,
      Provider<Preferences> preferencesProvider) {
    return new RemotePurchaseInteractorImpl_MembersInjector(
        alriZaApiServiceProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(RemotePurchaseInteractorImpl instance) {
    // Refuses a null target before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.alriZaApiService = alriZaApiServiceProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  /**
   * Writes this field only and leaves the other as it was. A null instance fails at the
   * assignment.
   */
  public static void injectAlriZaApiService(
      RemotePurchaseInteractorImpl instance,
      Provider<AlriZaApiService> alriZaApiServiceProvider) {
    instance.alriZaApiService = alriZaApiServiceProvider.get();
  }

  public static void injectPreferences(
      RemotePurchaseInteractorImpl instance,
      Provider<Preferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }
}
