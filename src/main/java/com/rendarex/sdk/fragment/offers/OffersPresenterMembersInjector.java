/*
 * Dagger members injector for OffersPresenter. create wraps a provider, and injectMembers pulls a
 * value from it on each call, so whether presenters share one service depends on the provider.
 */
package com.rendarex.sdk.fragment.offers;

import com.rendarex.data.client.AlriZaApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter's apiService field from the provider each time injectMembers is called, so
 * the field must stay non-private and in this package.
 */
public final class OffersPresenterMembersInjector implements MembersInjector<OffersPresenter> {
  private final Provider<AlriZaApiService> apiServiceProvider;

  public OffersPresenterMembersInjector(Provider<AlriZaApiService> apiServiceProvider) {
    // The assert runs only when assertions are enabled. Otherwise a null provider fails later, in
    // injectMembers.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<OffersPresenter> create(Provider<AlriZaApiService> apiServiceProvider) {
    return new OffersPresenterMembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(OffersPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
  }
}
