/*
 * Member injector for AudioRepository that holds one provider, writes its field in injectMembers
 * and exposes a static helper to write it from any given provider.
 */
package com.rendarex.data.repository.player;

import com.rendarex.data.client.RendaRexApiService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects only the RendaRex API service into AudioRepository.
 */
public final class AudioRepository_MembersInjector
  implements MembersInjector<AudioRepository> {
  private final Provider<RendaRexApiService> apiServiceProvider;

  public AudioRepository_MembersInjector(Provider<RendaRexApiService> apiServiceProvider) {
    // Checked only when assertions are enabled; a null provider otherwise fails at the first
    // get().
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static MembersInjector<AudioRepository> create(Provider<RendaRexApiService> apiServiceProvider) {
    return new AudioRepository_MembersInjector(apiServiceProvider);}

  @Override
  public void injectMembers(AudioRepository instance) {
    // Null instances are refused with a descriptive NullPointerException before the provider is
    // asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rendaRexApiService = apiServiceProvider.get();

  }

  /**
   * Unlike injectMembers, this does no null check on the instance, so a null instance fails at the
   * field write.
   */
  public static void injectRendaRexApiService(AudioRepository instance, Provider<RendaRexApiService> apiServiceProvider) {
    instance.rendaRexApiService = apiServiceProvider.get();}
}
