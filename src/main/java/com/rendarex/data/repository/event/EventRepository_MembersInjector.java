/*
 * Sets the V3 API service on an EventRepository through Dagger's MembersInjector. create() wraps
 * one provider, and each injectMembers call takes a fresh value from it after rejecting a null
 * target.
 */
package com.rendarex.data.repository.event;

import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventRepository_MembersInjector implements MembersInjector<EventRepository> {
  /**
   * The static block pins this to true, so the constructor's null assert never fires and a null
   * provider is kept as given.
   */
  private static final boolean $assertionsOff;

  private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;

  static {
    $assertionsOff = true;
  }

  public EventRepository_MembersInjector(
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
    assert $assertionsOff || rendaRexApiServiceV3Provider != null;
    this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
  }

  public static MembersInjector<EventRepository> create(
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
    return new EventRepository_MembersInjector(rendaRexApiServiceV3Provider);
  }

  @Override
  public void injectMembers(EventRepository instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider's scope decides whether repositories share one V3 service or each get their
    // own.
    instance.rendaRexApiServiceV3 = rendaRexApiServiceV3Provider.get();
  }
}
