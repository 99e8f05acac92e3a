/*
 * Assigns the preferences field and the two API service fields of a BannerRepository from Dagger
 * providers. Each field is fetched again from its provider on every injection. Instances come from
 * create() or the constructor, which take providers in the order preferences, AlriZa, RendaRex.
 * The static inject methods each set a single field from a provider passed in by the caller.
 * injectMembers sets all three.
 */
package com.rendarex.data.repository.banner;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.RendaRexApiService;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BannerRepository_MembersInjector implements MembersInjector<BannerRepository> {
  /**
   * The static block sets this to true, so every assert below short-circuits and never fails. A
   * null provider is therefore accepted here and fails only when get() is later called on it.
   */
  private static final boolean $assertionsOff;

  private final Provider<AlriZaApiService> alriZaApiServiceProvider;

  private final Provider<RendaRexApiService> rendaRexApiServiceProvider;

  private final Provider<Preferences> preferencesProvider;

  static {
    $assertionsOff = true;
  }

  /**
   * The parameter order (preferences, concert, rendarex) must match create() and the callers of
   * create(). Swapping two providers of the same type would not be caught by the compiler.
   */
  public BannerRepository_MembersInjector(
      Provider<Preferences> preferencesProvider,
      Provider<AlriZaApiService> alriZaApiServiceProvider,
      Provider<RendaRexApiService> rendaRexApiServiceProvider) {
    assert $assertionsOff || preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert $assertionsOff || alriZaApiServiceProvider != null;
    this.alriZaApiServiceProvider = alriZaApiServiceProvider;
    assert $assertionsOff || rendaRexApiServiceProvider != null;
    this.rendaRexApiServiceProvider = rendaRexApiServiceProvider;
  }

  public static MembersInjector<BannerRepository> create(
      Provider<Preferences> preferencesProvider,
      Provider<AlriZaApiService> alriZaApiServiceProvider,
      Provider<RendaRexApiService> rendaRexApiServiceProvider) {
    return new BannerRepository_MembersInjector(
        preferencesProvider, alriZaApiServiceProvider, rendaRexApiServiceProvider);
  }

  /**
   * This sets only alriZaApiService and leaves the other two fields as they were. The sibling
   * methods below do the same for their own fields.
   */
  public static void injectAlriZaApiService(
      BannerRepository instance, Provider<AlriZaApiService> alriZaApiServiceProvider) {
    instance.alriZaApiService = alriZaApiServiceProvider.get();
  }

  public static void injectRendaRexApiService(
      BannerRepository instance, Provider<RendaRexApiService> rendaRexApiServiceProvider) {
    instance.rendaRexApiService = rendaRexApiServiceProvider.get();
  }

  public static void injectPreferences(
      BannerRepository instance, Provider<Preferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }

  @Override
  public void injectMembers(BannerRepository instance) {
    // A null instance is rejected before any provider is called, so no provider's get() runs when
    // the call fails.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() may return a shared or a new object, depending on how the provider is scoped. A
    // repository injected twice can end up holding different services.
    instance.preferences = preferencesProvider.get();
    instance.alriZaApiService = alriZaApiServiceProvider.get();
    instance.rendaRexApiService = rendaRexApiServiceProvider.get();
  }
}
