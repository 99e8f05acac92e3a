/*
 * A Dagger members injector that sets the presenter's apiService from a Provider and calls get on
 * each injectMembers. A null instance throws NullPointerException. The provider check is an
 * assert, so it runs only when assertions are enabled.
 */
package com.rendarex.sdk.fragment.offerDetail;

import com.rendarex.data.client.AlriZaApiService;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class OfferDetailPresenter_MembersInjector implements MembersInjector<OfferDetailPresenter> {
  private final Provider<AlriZaApiService> apiServiceProvider;

  public OfferDetailPresenter_MembersInjector(Provider<AlriZaApiService> apiServiceProvider) {
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<OfferDetailPresenter> create(
          Provider<AlriZaApiService> apiServiceProvider) {
    return new OfferDetailPresenter_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(OfferDetailPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
  }
}
