/*
 * Fills a SeatSelectionPresenter's preferences, seat selection preferences and context fields from
 * three providers, asking each provider once per injection. The constructor and the static create
 * only store the providers. injectMembers casts its untyped argument and passes it to
 * injectPresenter, which does the assignment.
 */
package com.rendarex.sdk.fragment.seatSelection;

import android.content.Context;

import com.rendarex.data.helper.Preferences;
import com.rendarex.data.helper.SeatSelectionPreferences;

public final class SeatSelectionMembersInjector implements dagger.MembersInjector {
  private final javax.inject.Provider<Preferences> preferencesProvider;

  private final javax.inject.Provider<SeatSelectionPreferences> seatSelectionPreferencesProvider;

  private final javax.inject.Provider<Context> contextProvider;

  public SeatSelectionMembersInjector(
      javax.inject.Provider<Preferences> preferencesProvider,
      javax.inject.Provider<SeatSelectionPreferences> seatSelectionPreferencesProvider,
      javax.inject.Provider<Context> contextProvider) {
    // Java asserts run only with assertions enabled; otherwise a null provider is kept and fails
    // at get().
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert seatSelectionPreferencesProvider != null;
    this.seatSelectionPreferencesProvider = seatSelectionPreferencesProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static dagger.MembersInjector<SeatSelectionPresenter> create(
      javax.inject.Provider<Preferences> preferencesProvider,
      javax.inject.Provider<SeatSelectionPreferences> seatSelectionPreferencesProvider,
      javax.inject.Provider<Context> contextProvider) {
    return new SeatSelectionMembersInjector(preferencesProvider, seatSelectionPreferencesProvider, contextProvider);
  }

  public void injectPresenter(SeatSelectionPresenter instance) {
    // A null target is rejected before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = preferencesProvider.get();
    instance.seatSelectionPreferences = seatSelectionPreferencesProvider.get();
    instance.context = contextProvider.get();
  }

  @Override
  public void injectMembers(Object instance) {
    // Any object that is not a SeatSelectionPresenter causes a ClassCastException.
    injectPresenter((SeatSelectionPresenter) instance);
  }
}
