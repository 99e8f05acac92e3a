/*
 * Holds the Dagger members injector for CollectionPointRepository. create() wraps one
 * RendaRexApiService provider, and injectMembers checks the target for null and then writes a
 * single package-visible field.
 */
package com.rendarex.data.repository.collectionPoint;

import com.rendarex.data.client.RendaRexApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets rendaRexApiService on a CollectionPointRepository. Each injection calls the provider
 * once, so the provider decides whether instances share one service.
 */
public final class CollectionPointRepository_MembersInjector
    implements MembersInjector<CollectionPointRepository> {
  /**
   * The static block fixes this at true, which makes the constructor's assert a no-op. A null
   * provider is stored and fails only on the first injection.
   */
  private static final boolean $assertionsOff;

  private final Provider<RendaRexApiService> rendaRexApiServiceProvider;

  static {
    $assertionsOff = true;
  }

  public CollectionPointRepository_MembersInjector(
      Provider<RendaRexApiService> rendaRexApiServiceProvider) {
    assert $assertionsOff || rendaRexApiServiceProvider != null;
    this.rendaRexApiServiceProvider = rendaRexApiServiceProvider;
  }

  public static MembersInjector<CollectionPointRepository> create(
      Provider<RendaRexApiService> rendaRexApiServiceProvider) {
    return new CollectionPointRepository_MembersInjector(rendaRexApiServiceProvider);
  }

  @Override
  public void injectMembers(CollectionPointRepository instance) {
    // The target is checked before the provider is touched. A null target throws
    // NullPointerException without calling get().
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rendaRexApiService = rendaRexApiServiceProvider.get();
  }
}
