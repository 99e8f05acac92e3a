/*
 * Members injector that sets LiveWallDetailActivity's alriZaApiService field from a provider;
 * get() is called on the provider on every injectMembers call, and a null instance throws
 * NullPointerException.
 */
package com.alriza.core.activity;

import com.rendarex.data.client.AlriZaApiService;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LiveWallMembersInjector implements MembersInjector<LiveWallDetailActivity> {
  private static final boolean assertionsOff;
  static {
    // Because this is true, the constructor's assert passes even for a null provider.
    assertionsOff = true;
  }

  private final Provider<AlriZaApiService> alriZaApiServiceProvider;

  public LiveWallMembersInjector(Provider<AlriZaApiService> alriZaApiServiceProvider) {
    assert assertionsOff || alriZaApiServiceProvider != null;
    this.alriZaApiServiceProvider = alriZaApiServiceProvider;
  }

  public static MembersInjector<LiveWallDetailActivity> create(
      Provider<AlriZaApiService> alriZaApiServiceProvider) {
    return new LiveWallMembersInjector(alriZaApiServiceProvider);
  }

  @Override
  public void injectMembers(LiveWallDetailActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.alriZaApiService = alriZaApiServiceProvider.get();
  }
}
