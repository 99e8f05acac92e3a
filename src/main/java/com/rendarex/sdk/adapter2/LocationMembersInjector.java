/*
 * Dagger members injector for LocationItem. It holds one provider per injected field and, on
 * injection, asks each provider for a value and assigns it to the item's package-visible fields.
 */
package com.rendarex.sdk.adapter2;

import com.rendarex.data.helper.Preferences;
import com.rendarex.data.helper.SeatSelectionPreferences;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LocationMembersInjector implements MembersInjector<LocationItem> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<SeatSelectionPreferences> seatPreferencesProvider;

  public LocationMembersInjector(
      Provider<Preferences> preferencesProvider,
      Provider<SeatSelectionPreferences> seatPreferencesProvider) {
    // These null checks run only when assertions are enabled; otherwise a null provider surfaces
    // later as a NullPointerException during injection.
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert seatPreferencesProvider != null;
    this.seatPreferencesProvider = seatPreferencesProvider;
  }

  public static MembersInjector<LocationItem> create(
      Provider<Preferences> preferencesProvider,
      Provider<SeatSelectionPreferences> seatPreferencesProvider) {
    return new LocationMembersInjector(preferencesProvider, seatPreferencesProvider);
  }

  @Override
  public void injectMembers(LocationItem instance) {
    injectFields(instance);
  }

  public void injectFields(LocationItem instance) {
    // A null target fails at once with a clear message instead of partway through assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = preferencesProvider.get();
    instance.seatPreferences = seatPreferencesProvider.get();
  }
}
