/*
 * A Dagger members injector for TicketRepository. It keeps a provider for the V3 service and one
 * for Preferences. Each injectMembers call assigns their current values directly to the
 * repository's package-visible fields. A null target throws NullPointerException and nothing is
 * assigned. The static create takes the providers in the same order as the constructor, service
 * first.
 */
package com.rendarex.data.repository.tickets;

import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the V3 service and preferences on a TicketRepository, taken from their providers on each
 * injection.
 */
public final class TicketRepository_MembersInjector implements MembersInjector<TicketRepository> {
  private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;

  private final Provider<Preferences> preferencesProvider;

  public TicketRepository_MembersInjector(
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider,
      Provider<Preferences> preferencesProvider) {
    this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<TicketRepository> create(
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider,
      Provider<Preferences> preferencesProvider) {
    return new TicketRepository_MembersInjector(rendaRexApiServiceV3Provider, preferencesProvider);
  }

  @Override
  public void injectMembers(TicketRepository instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The two assignments do not depend on each other, and each provider is asked anew, so the
    // instances' lifetime is set by the providers' scope.
    instance.rendaRexApiServiceV3 = rendaRexApiServiceV3Provider.get();
    instance.preferences = preferencesProvider.get();
  }
}
