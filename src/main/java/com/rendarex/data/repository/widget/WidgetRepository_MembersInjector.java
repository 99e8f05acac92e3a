/*
 * A Dagger members injector for WidgetRepository, holding three providers. The constructor and
 * create both take them in the order service, seat selection, preferences. injectMembers rejects a
 * null target with NullPointerException, then writes one value from each provider into the
 * repository's fields in that same order.
 */
package com.rendarex.data.repository.widget;

import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.helper.SeatSelectionPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the V3 service, the seat selection and the preferences on a WidgetRepository, taken from
 * their providers on each injection.
 */
public final class WidgetRepository_MembersInjector implements MembersInjector<WidgetRepository> {
  private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;

  private final Provider<SeatSelectionPreferences> seatSelectionPreferencesProvider;

  private final Provider<Preferences> preferencesProvider;

  public WidgetRepository_MembersInjector(
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider,
      Provider<SeatSelectionPreferences> seatSelectionPreferencesProvider,
      Provider<Preferences> preferencesProvider) {
    this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
    this.seatSelectionPreferencesProvider = seatSelectionPreferencesProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<WidgetRepository> create(
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider,
      Provider<SeatSelectionPreferences> seatSelectionPreferencesProvider,
      Provider<Preferences> preferencesProvider) {
    return new WidgetRepository_MembersInjector(rendaRexApiServiceV3Provider, seatSelectionPreferencesProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(WidgetRepository instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Kotlin lateinit properties expose their backing fields with the property's visibility, which
    // lets these plain Java assignments reach them.
    instance.rendaRexApiServiceV3 = rendaRexApiServiceV3Provider.get();
    // get() is called on each injection, so whether two repositories share a
    // SeatSelectionPreferences depends only on the provider.
    instance.seatSelectionPreferences = seatSelectionPreferencesProvider.get();
    instance.preferences = preferencesProvider.get();
  }
}
