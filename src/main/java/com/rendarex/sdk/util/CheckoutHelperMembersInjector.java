/*
 * Dagger members injector for BasketCheckoutHelper: it holds a provider of AlriZaApiService and,
 * on each injectMembers call, assigns a value from that provider to the helper's package-visible
 * apiService field, which is why that field is not private. A null instance is rejected with a
 * NullPointerException.
 */
package com.rendarex.sdk.util;

import com.rendarex.data.client.AlriZaApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckoutHelperMembersInjector implements MembersInjector<BasketCheckoutHelper> {

  private final Provider<AlriZaApiService> apiServiceProvider;

  public CheckoutHelperMembersInjector(Provider<AlriZaApiService> apiServiceProvider) {

    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<BasketCheckoutHelper> create(Provider<AlriZaApiService> apiServiceProvider) {
    return new CheckoutHelperMembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(BasketCheckoutHelper instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
  }
}
