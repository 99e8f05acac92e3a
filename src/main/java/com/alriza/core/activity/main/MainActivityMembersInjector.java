package com.alriza.core.activity.main;

import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Supplies the launcher's Preferences field when the component injects it in onCreate.
 */
public final class MainActivityMembersInjector implements MembersInjector<MainActivity2> {
  private final Provider<Preferences> preferencesProvider;

  public MainActivityMembersInjector(Provider<Preferences> preferencesProvider) {
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<MainActivity2> create(Provider<Preferences> preferencesProvider) {
    return new MainActivityMembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(MainActivity2 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = preferencesProvider.get();
  }
}
