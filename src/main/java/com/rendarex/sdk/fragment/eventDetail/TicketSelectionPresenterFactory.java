/*
 * Sets the preferences, seat selection preferences and context fields of a
 * TicketSelectionPresenter from three providers. create and the constructor only keep the
 * providers. injectMembers and injectFields ask each provider for a value on every call.
 */
package com.rendarex.sdk.fragment.eventDetail;

import android.content.Context;

import com.rendarex.data.helper.Preferences;
import com.rendarex.data.helper.SeatSelectionPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TicketSelectionPresenterFactory implements MembersInjector<TicketSelectionPresenter> {
  private static final boolean assertionsDisabled;

  static {
    // With this fixed at true, the constructor's null checks never throw, so a null provider is
    // kept and fails only at get in injectFields.
    assertionsDisabled = true;
  }

  private final Provider<Preferences> preferencesProvider;
  private final Provider<SeatSelectionPreferences> seatSelectionPreferencesProvider;
  private final Provider<Context> contextProvider;

  public TicketSelectionPresenterFactory(
          Provider<Preferences> preferencesProvider,
          Provider<SeatSelectionPreferences> seatSelectionPreferencesProvider,
          Provider<Context> contextProvider) {
    if (!assertionsDisabled && preferencesProvider == null) {
      throw new AssertionError();
    }
    this.preferencesProvider = preferencesProvider;
    if (!assertionsDisabled && seatSelectionPreferencesProvider == null) {
      throw new AssertionError();
    }
    this.seatSelectionPreferencesProvider = seatSelectionPreferencesProvider;
    if (!assertionsDisabled && contextProvider == null) {
      throw new AssertionError();
    }
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<TicketSelectionPresenter> create(
          Provider<Preferences> preferencesProvider,
          Provider<SeatSelectionPreferences> seatSelectionPreferencesProvider,
          Provider<Context> contextProvider) {
    return new TicketSelectionPresenterFactory(
            preferencesProvider, seatSelectionPreferencesProvider, contextProvider);
  }

  @Override
  public void injectMembers(TicketSelectionPresenter instance) {
    injectFields(instance);
  }

  public void injectFields(TicketSelectionPresenter instance) {
    // A null presenter is rejected with a message before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are filled in this order, each from its own get call during this injection.
    instance.preferences = preferencesProvider.get();
    instance.seatSelectionPreferences = seatSelectionPreferencesProvider.get();
    instance.context = contextProvider.get();
  }
}
