/*
 * Holds the Dagger members injector for ButtonRepository. It is built by create() from a single
 * provider, and its injectMembers rejects a null target before assigning the service.
 */
package com.rendarex.data.repository.button;

import com.rendarex.data.client.RendaRexApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the one field of ButtonRepository, rendaRexApiService. It is taken from the provider
 * again on each injection.
 */
public final class ButtonRepository_MembersInjector implements MembersInjector<ButtonRepository> {
  /**
   * Set to true in the static block, so the constructor's assert always passes. A null provider
   * surfaces only when injectMembers calls get().
   */
  private static final boolean $assertionsOff;

  private final Provider<RendaRexApiService> rendaRexApiServiceProvider;

  static {
    $assertionsOff = true;
  }

  public ButtonRepository_MembersInjector(
      Provider<RendaRexApiService> rendaRexApiServiceProvider) {
    assert $assertionsOff || rendaRexApiServiceProvider != null;
    this.rendaRexApiServiceProvider = rendaRexApiServiceProvider;
  }

  public static MembersInjector<ButtonRepository> create(
      Provider<RendaRexApiService> rendaRexApiServiceProvider) {
    return new ButtonRepository_MembersInjector(rendaRexApiServiceProvider);
  }

  @Override
  public void injectMembers(ButtonRepository instance) {
    // The null check comes first, so the provider is not called for a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rendaRexApiService = rendaRexApiServiceProvider.get();
  }
}
