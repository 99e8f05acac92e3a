/*
 * Fills the two dependency fields of a OneClickPaymentPresenter from the providers it was built
 * with. Each injectMembers call asks each provider for a value with get and assigns it straight to
 * the presenter's fields.
 */
package com.rendarex.sdk.fragment.oneClickPayment;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OneClickPaymentMembersInjector implements MembersInjector<OneClickPaymentPresenter> {
  private final Provider<AlriZaApiService> apiServiceProvider;

  private final Provider<Preferences> preferencesProvider;

  public OneClickPaymentMembersInjector(
      Provider<AlriZaApiService> apiServiceProvider,
      Provider<Preferences> preferencesProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider is stored and
    // only fails later, at the first get.
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<OneClickPaymentPresenter> create(
      Provider<AlriZaApiService> apiServiceProvider,
      Provider<Preferences> preferencesProvider) {
    return new OneClickPaymentMembersInjector(apiServiceProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(OneClickPaymentPresenter instance) {
    // A null presenter fails fast here, before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.apiService = apiServiceProvider.get();
    instance.preferences = preferencesProvider.get();
  }
}
