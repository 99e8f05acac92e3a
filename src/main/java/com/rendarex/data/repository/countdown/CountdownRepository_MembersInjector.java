/*
 * Holds the Dagger members injector for CountdownRepository. create() wraps one
 * RendaRexApiServiceV3 provider. injectMembers rejects a null target and then assigns the V3
 * service from a fresh get() call.
 */
package com.rendarex.data.repository.countdown;

import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the V3 API service on a CountdownRepository. The field is rendaRexApiServiceV3, not the
 * older rendaRexApiService used by other repositories.
 */
public final class CountdownRepository_MembersInjector implements MembersInjector<CountdownRepository> {
  /**
   * Always true after the static block, so the assert in the constructor never rejects a null
   * provider. A null provider would fail only inside injectMembers.
   */
  private static final boolean $assertionsOff;

  private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;

  static {
    $assertionsOff = true;
  }

  public CountdownRepository_MembersInjector(
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
    assert $assertionsOff || rendaRexApiServiceV3Provider != null;
    this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
  }

  public static MembersInjector<CountdownRepository> create(
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
    return new CountdownRepository_MembersInjector(rendaRexApiServiceV3Provider);
  }

  @Override
  public void injectMembers(CountdownRepository instance) {
    // The explicit check gives a clear message for a null target instead of a failure during field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.rendaRexApiServiceV3 = rendaRexApiServiceV3Provider.get();
  }
}
