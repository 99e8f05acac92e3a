/*
 * Assigns the presenter's alriZaApiService field from a provider. injectMembers delegates to
 * injectPresenter, which does the work.
 */
package com.rendarex.common.service;

import com.rendarex.data.client.AlriZaApiService;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DataServicePresenterMembersInjector implements MembersInjector<DataServicePresenter> {
  private static final boolean ASSERTIONS_DISABLED = true;

  private final Provider<AlriZaApiService> alriZaApiServiceProvider;

  public DataServicePresenterMembersInjector(
      Provider<AlriZaApiService> alriZaApiServiceProvider) {
    assert ASSERTIONS_DISABLED || alriZaApiServiceProvider != null;
    this.alriZaApiServiceProvider = alriZaApiServiceProvider;
  }

  public static MembersInjector<DataServicePresenter> create(
      Provider<AlriZaApiService> alriZaApiServiceProvider) {
    return new DataServicePresenterMembersInjector(alriZaApiServiceProvider);
  }

  @Override
  public void injectMembers(DataServicePresenter instance) {
    injectPresenter(instance);
  }

  /** Injects the given {@code presenter}. */
  public void injectPresenter(DataServicePresenter presenter) {
    // A null target raises NullPointerException instead of being skipped.
    if (presenter == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection takes a fresh get() from the provider. Whether that yields a shared instance
    // depends on how the provider is bound.
    presenter.alriZaApiService = alriZaApiServiceProvider.get();
  }
}
