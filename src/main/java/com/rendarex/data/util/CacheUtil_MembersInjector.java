/*
 * Dagger members injector for CacheUtil: it copies a Cache from its Provider into the instance's
 * package-visible cache field.
 */
package com.rendarex.data.util;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.Cache;

public final class CacheUtil_MembersInjector implements MembersInjector<CacheUtil> {
  private final Provider<Cache> cacheProvider;

  public CacheUtil_MembersInjector(Provider<Cache> cacheProvider) {
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<CacheUtil> create(Provider<Cache> cacheProvider) {
    return new CacheUtil_MembersInjector(cacheProvider);
  }

  @Override
  public void injectMembers(CacheUtil instance) {
    // Only injectMembers checks for a null instance; injectCache writes the field directly.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every injection, not once in the constructor.
    instance.cache = cacheProvider.get();
  }

  public static void injectCache(CacheUtil instance, Provider<Cache> cacheProvider) {
    instance.cache = cacheProvider.get();
  }
}
