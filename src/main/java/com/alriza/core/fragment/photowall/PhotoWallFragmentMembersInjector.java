/*
 * Dagger members injector that fills PhotoWallFragment's package-private preferences field,
 * calling the provider's get() on each injectMembers call.
 */
package com.alriza.core.fragment.photowall;

import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhotoWallFragmentMembersInjector implements MembersInjector<PhotoWallFragment> {
  private final Provider<Preferences> preferencesProvider;

  public PhotoWallFragmentMembersInjector(Provider<Preferences> preferencesProvider) {
    // The assert only runs when JVM assertions are enabled; otherwise a null provider fails later,
    // inside injectMembers.
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PhotoWallFragment> create(
      Provider<Preferences> preferencesProvider) {
    return new PhotoWallFragmentMembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(PhotoWallFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = preferencesProvider.get();
  }
}
