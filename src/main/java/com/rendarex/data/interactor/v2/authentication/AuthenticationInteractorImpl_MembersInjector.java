/*
 * Dagger members injector for AuthenticationInteractorImpl. It keeps providers for the two API
 * service versions and for a Context. injectMembers copies one value from each provider into the
 * matching package-visible field of the given instance.
 */
package com.rendarex.data.interactor.v2.authentication;

import android.content.Context;

import com.rendarex.data.client.RendaRexApiService;
import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AuthenticationInteractorImpl_MembersInjector
    implements MembersInjector<AuthenticationInteractorImpl> {
  private final Provider<RendaRexApiService> rendaRexApiServiceProvider;

  private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;

  private final Provider<Context> contextProvider;

  public AuthenticationInteractorImpl_MembersInjector(
      Provider<RendaRexApiService> rendaRexApiServiceProvider,
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider,
      Provider<Context> contextProvider) {
    // These asserts guard the providers only when assertions are enabled. Otherwise a null
    // provider is stored and fails with a NullPointerException on the first injectMembers call.
    assert rendaRexApiServiceProvider != null;
    this.rendaRexApiServiceProvider = rendaRexApiServiceProvider;
    assert rendaRexApiServiceV3Provider != null;
    this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<AuthenticationInteractorImpl> create(
      Provider<RendaRexApiService> rendaRexApiServiceProvider,
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider,
      Provider<Context> contextProvider) {
    return new AuthenticationInteractorImpl_MembersInjector(
        rendaRexApiServiceProvider, rendaRexApiServiceV3Provider, contextProvider);
  }

  @Override
  public void injectMembers(AuthenticationInteractorImpl instance) {
    // A null target is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks every provider anew, so whether two injected instances share a service
    // depends on the provider's own scoping.
    instance.rendaRexApiService = rendaRexApiServiceProvider.get();
    instance.rendaRexApiServiceV3 = rendaRexApiServiceV3Provider.get();
    instance.context = contextProvider.get();
  }
}
