/*
 * Fills the three injected fields of a RedemptionInteractorImpl from providers, either all
 * together in injectMembers or singly through the static helpers. Each injection calls the
 * provider's get, so whether instances are shared depends on the providers passed to create.
 */
package com.rendarex.data.interactor.redemption;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RedemptionInteractorImpl_MembersInjector
    implements MembersInjector<RedemptionInteractorImpl> {
  private final Provider<AlriZaApiService> alriZaApiServiceProvider;

  /**
   * Supplies the value written to the instance's jobDispatcher field, which is named differently
   * from this provider.
   */
  private final Provider<FirebaseJobDispatcher> firebaseJobDispatcherProvider;

  private final Provider<Preferences> preferencesProvider;

  public RedemptionInteractorImpl_MembersInjector(
      Provider<AlriZaApiService> alriZaApiServiceProvider,
      Provider<FirebaseJobDispatcher> firebaseJobDispatcherProvider,
      Provider<Preferences> preferencesProvider) {
    // These checks run only when assertions are enabled. Otherwise a null provider surfaces as a
    // NullPointerException on the first injection.
    assert alriZaApiServiceProvider != null;
    this.alriZaApiServiceProvider = alriZaApiServiceProvider;
    assert firebaseJobDispatcherProvider != null;
    this.firebaseJobDispatcherProvider = firebaseJobDispatcherProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<RedemptionInteractorImpl> create(
      Provider<AlriZaApiService> alriZaApiServiceProvider,
      Provider<FirebaseJobDispatcher> firebaseJobDispatcherProvider,
      Provider<Preferences> preferencesProvider) {
    return new RedemptionInteractorImpl_MembersInjector(
        alriZaApiServiceProvider, firebaseJobDispatcherProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(RedemptionInteractorImpl instance) {
    // Rejects a null target before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.alriZaApiService = alriZaApiServiceProvider.get();
    instance.jobDispatcher = firebaseJobDispatcherProvider.get();
    instance.preferences = preferencesProvider.get();
  }

  public static void injectAlriZaApiService(
      RedemptionInteractorImpl instance,
      Provider<AlriZaApiService> alriZaApiServiceProvider) {
    instance.alriZaApiService = alriZaApiServiceProvider.get();
  }

  /**
   * Like the other static helpers, this writes one field and does not check the instance, so a
   * null instance fails at the assignment.
   */
  public static void injectFirebaseJobDispatcher(
      RedemptionInteractorImpl instance,
      Provider<FirebaseJobDispatcher> firebaseJobDispatcherProvider) {
    instance.jobDispatcher = firebaseJobDispatcherProvider.get();
  }

  public static void injectPreferences(
      RedemptionInteractorImpl instance,
      Provider<Preferences> preferencesProvider) {
    instance.preferences = preferencesProvider.get();
  }
}
