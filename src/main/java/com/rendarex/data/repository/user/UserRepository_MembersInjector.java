/*
 * A Dagger members injector for UserRepository, holding providers for Preferences and the V3
 * service. Unlike the quiz and ticket injectors, both the constructor and create take preferences
 * first, so the arguments must be passed in that order. injectMembers writes each provider's
 * current value into the repository's non-private fields and rejects a null target first.
 */
package com.rendarex.data.repository.user;

import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets preferences and the V3 service on a UserRepository, taken from their providers on each
 * injection.
 */
public final class UserRepository_MembersInjector implements MembersInjector<UserRepository> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;

  public UserRepository_MembersInjector(
      Provider<Preferences> preferencesProvider,
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
    this.preferencesProvider = preferencesProvider;
    this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
  }

  public static MembersInjector<UserRepository> create(
      Provider<Preferences> preferencesProvider,
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
    return new UserRepository_MembersInjector(preferencesProvider, rendaRexApiServiceV3Provider);
  }

  @Override
  public void injectMembers(UserRepository instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get() per injection, so sharing depends on how the provider is scoped.
    instance.preferences = preferencesProvider.get();
    instance.rendaRexApiServiceV3 = rendaRexApiServiceV3Provider.get();
  }
}
