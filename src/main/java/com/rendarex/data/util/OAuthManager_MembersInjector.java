/*
 * Dagger members injector for OAuthManager that fills its preferences and context fields from two
 * providers.
 */
package com.rendarex.data.util;

import android.content.Context;

import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OAuthManager_MembersInjector implements MembersInjector<OAuthManager> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<Context> contextProvider;

  /**
   * Providers are held, not resolved, so values are fetched at each injection.
   */
  public OAuthManager_MembersInjector(
      Provider<Preferences> preferencesProvider, Provider<Context> contextProvider) {
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<OAuthManager> create(
      Provider<Preferences> preferencesProvider, Provider<Context> contextProvider) {
    return new OAuthManager_MembersInjector(preferencesProvider, contextProvider);
  }

  /**
   * Writes preferences, then context; a null instance is rejected with a NullPointerException
   * before either provider is queried.
   */
  @Override
  public void injectMembers(OAuthManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = preferencesProvider.get();
    instance.context = contextProvider.get();
  }

  /**
   * Sets only preferences from its provider, with no null-instance check; injectContext below does
   * the same for context.
   */
  public static void injectPreferences(
      OAuthManager instance, Provider<Preferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }

  public static void injectContext(OAuthManager instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();
  }
}
