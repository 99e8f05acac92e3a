/*
 * Assigns the photo presenter's apiService field from a provider. get is called on every
 * injectMembers call, so whether presenters share one service depends on how the provider is
 * scoped.
 */
package com.alriza.core.fragment.photo;

import com.rendarex.data.client.AlriZaApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Supplies the photo presenter's api service.
 */
public final class PhotoPresenter_MembersInjector implements MembersInjector<PhotoPresenter> {
  private final Provider<AlriZaApiService> apiServiceProvider;

  public PhotoPresenter_MembersInjector(Provider<AlriZaApiService> apiServiceProvider) {
    // This null check is only an assert, so it runs only when assertions are enabled.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<PhotoPresenter> create(Provider<AlriZaApiService> apiServiceProvider) {
    return new PhotoPresenter_MembersInjector(apiServiceProvider);
  }

  @Override
  public void injectMembers(PhotoPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
  }
}
