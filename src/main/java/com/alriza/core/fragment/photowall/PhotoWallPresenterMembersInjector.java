/*
 * Dagger members injector that sets PhotoWallPresenter's API service and preferences fields from
 * two providers; loadPhotos needs both fields filled before it can run.
 */
package com.alriza.core.fragment.photowall;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhotoWallPresenterMembersInjector implements MembersInjector<PhotoWallPresenter> {
  private final Provider<AlriZaApiService> apiServiceProvider;
  private final Provider<Preferences> preferencesProvider;

  public PhotoWallPresenterMembersInjector(Provider<AlriZaApiService> apiServiceProvider,
      Provider<Preferences> preferencesProvider) {
    // These asserts only take effect when JVM assertions are enabled.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PhotoWallPresenter> create(
      Provider<AlriZaApiService> apiServiceProvider,
      Provider<Preferences> preferencesProvider) {
    return new PhotoWallPresenterMembersInjector(apiServiceProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(PhotoWallPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() on both providers, so whether instances are shared is decided by
    // the providers.
    instance.apiService = apiServiceProvider.get();
    instance.preferences = preferencesProvider.get();
  }
}
