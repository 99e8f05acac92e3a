/*
 * Member injector that sets the single V3 API service field on NewsItemRepository from a provider,
 * with a create factory and no per-field static helpers.
 */
package com.rendarex.data.repository.news;

import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsItemRepository_MembersInjector
  implements MembersInjector<NewsItemRepository> {
  private final Provider<RendaRexApiServiceV3> apiServiceV3Provider;

  public NewsItemRepository_MembersInjector(Provider<RendaRexApiServiceV3> apiServiceV3Provider) {
    // Checked only when assertions are enabled.
    assert apiServiceV3Provider != null;
    this.apiServiceV3Provider = apiServiceV3Provider;
  }

  public static MembersInjector<NewsItemRepository> create(Provider<RendaRexApiServiceV3> apiServiceV3Provider) {
    return new NewsItemRepository_MembersInjector(apiServiceV3Provider);}

  @Override
  public void injectMembers(NewsItemRepository instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is written directly, so it must stay visible within this package.
    instance.rendaRexApiServiceV3 = apiServiceV3Provider.get();

  }
}
