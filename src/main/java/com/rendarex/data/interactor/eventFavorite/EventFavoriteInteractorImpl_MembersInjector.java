/*
 * Fills the Context and API service fields of EventFavoriteInteractorImpl by calling get() on the
 * providers it was built with. Every injection asks the providers again, so whether instances are
 * shared depends on the providers.
 */
package com.rendarex.data.interactor.eventFavorite;

import android.content.Context;

import com.rendarex.data.client.AlriZaApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventFavoriteInteractorImpl_MembersInjector implements MembersInjector<EventFavoriteInteractorImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<AlriZaApiService> apiServiceProvider;

  public EventFavoriteInteractorImpl_MembersInjector(
      Provider<Context> contextProvider, Provider<AlriZaApiService> apiServiceProvider) {
    // These checks run only when Java assertions are enabled. Otherwise a null provider is stored
    // and fails later inside injectMembers.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<EventFavoriteInteractorImpl> create(
      Provider<Context> contextProvider, Provider<AlriZaApiService> apiServiceProvider) {
    return new EventFavoriteInteractorImpl_MembersInjector(contextProvider, apiServiceProvider);
  }

  @Override
  public void injectMembers(EventFavoriteInteractorImpl instance) {
    // A null target fails at once with a clear message, before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.apiService = apiServiceProvider.get();
  }

  /**
   * Each static helper sets a single field and skips the null check on instance.
   */
  public static void injectContext(
      EventFavoriteInteractorImpl instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }

  public static void injectAlriZaApiService(
      EventFavoriteInteractorImpl instance, Provider<AlriZaApiService> apiServiceProvider) {
    instance.apiService = apiServiceProvider.get();
  }
}
