/*
 * Dagger members injector for TiersInteractorImpl. It holds a provider for the API service, and
 * each injectMembers call writes a fresh provider value into the instance's package-visible field.
 */
package com.rendarex.data.interactor.seatSelection;

import com.rendarex.data.client.AlriZaApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TiersInteractorImpl_MembersInjector
    implements MembersInjector<TiersInteractorImpl> {
  private final Provider<AlriZaApiService> alriZaApiServiceProvider;

  public TiersInteractorImpl_MembersInjector(
      Provider<AlriZaApiService> alriZaApiServiceProvider) {
    // The assert only runs when assertions are enabled. Otherwise a null provider is kept here and
    // fails later, on its first get().
    assert alriZaApiServiceProvider != null;
    this.alriZaApiServiceProvider = alriZaApiServiceProvider;
  }

  public static MembersInjector<TiersInteractorImpl> create(
      Provider<AlriZaApiService> alriZaApiServiceProvider) {
    return new TiersInteractorImpl_MembersInjector(alriZaApiServiceProvider);
  }

  @Override
  public void injectMembers(TiersInteractorImpl instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.alriZaApiService = alriZaApiServiceProvider.get();
  }

  /**
   * Sets just the one field, without the null check that injectMembers makes. A null instance
   * fails on the field write instead.
   */
  public static void injectAlriZaApiService(
      TiersInteractorImpl instance,
      Provider<AlriZaApiService> alriZaApiServiceProvider) {
    instance.alriZaApiService = alriZaApiServiceProvider.get();
  }
}
