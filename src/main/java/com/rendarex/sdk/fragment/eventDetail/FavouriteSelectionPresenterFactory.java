/*
 * Sets the preferences, seat selection preferences and context fields of a
 * FavouriteSelectionPresenter from three providers. create and the constructor only store the
 * providers. Every injection calls get on each provider once, in field order.
 */
package com.rendarex.sdk.fragment.eventDetail;

import android.content.Context;

import com.rendarex.data.helper.Preferences;
import com.rendarex.data.helper.SeatSelectionPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FavouriteSelectionPresenterFactory implements MembersInjector<FavouriteSelectionPresenter> {
  private static final boolean assertionsDisabled;

  static {
    // Because this is true, the null checks in the constructor never throw. A null provider is
    // stored as given and fails only when injectFields calls get on it.
    assertionsDisabled = true;
  }

  private final Provider<Preferences> preferencesProvider;
  private final Provider<SeatSelectionPreferences> seatSelectionPreferencesProvider;
  private final Provider<Context> contextProvider;

  public FavouriteSelectionPresenterFactory(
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

  public static MembersInjector<FavouriteSelectionPresenter> create(
          Provider<Preferences> preferencesProvider,
          Provider<SeatSelectionPreferences> seatSelectionPreferencesProvider,
          Provider<Context> contextProvider) {
    return new FavouriteSelectionPresenterFactory(
            preferencesProvider, seatSelectionPreferencesProvider, contextProvider);
  }

  @Override
  public void injectMembers(FavouriteSelectionPresenter instance) {
    injectFields(instance);
  }

  public void injectFields(FavouriteSelectionPresenter instance) {
    // A null instance is rejected up front with a message, before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field comes from its own get call made during this injection, so a provider that
    // creates new values gives each presenter its own.
    instance.preferences = preferencesProvider.get();
    instance.seatSelectionPreferences = seatSelectionPreferencesProvider.get();
    instance.context = contextProvider.get();
  }
}
