/*
 * Dagger members injector for VenueInteractorImpl. It holds providers for the AlriZa service and
 * the V3 service, and injectMembers sets both fields of the given instance from fresh provider
 * values.
 */
package com.rendarex.data.interactor.venue;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VenueInteractorImpl_MembersInjector
    implements MembersInjector<VenueInteractorImpl> {
  private final Provider<AlriZaApiService> alriZaApiServiceProvider;

  private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;

  public VenueInteractorImpl_MembersInjector(
      Provider<AlriZaApiService> alriZaApiServiceProvider,
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
    // The asserts check the providers only when assertions are enabled. Otherwise a null provider
    // is accepted here and fails on its first get().
    assert alriZaApiServiceProvider != null;
    this.alriZaApiServiceProvider = alriZaApiServiceProvider;
    assert rendaRexApiServiceV3Provider != null;
    this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
  }

  public static MembersInjector<VenueInteractorImpl> create(
      Provider<AlriZaApiService> alriZaApiServiceProvider,
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
    return new VenueInteractorImpl_MembersInjector(
        alriZaApiServiceProvider, rendaRexApiServiceV3Provider);
  }

  @Override
  public void injectMembers(VenueInteractorImpl instance) {
    // The null check throws before either provider is asked, so a rejected call leaves both
    // providers untouched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.alriZaApiService = alriZaApiServiceProvider.get();
    instance.rendaRexApiServiceV3 = rendaRexApiServiceV3Provider.get();
  }

  /**
   * Each of the two static setters fills one field with no null check on the instance, so callers
   * can set one dependency without the other.
   */
  public static void injectAlriZaApiService(
      VenueInteractorImpl instance,
      Provider<AlriZaApiService> alriZaApiServiceProvider) {
    instance.alriZaApiService = alriZaApiServiceProvider.get();
  }

  public static void injectRendaRexApiServiceV3(
      VenueInteractorImpl instance,
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
    instance.rendaRexApiServiceV3 = rendaRexApiServiceV3Provider.get();
  }
}
