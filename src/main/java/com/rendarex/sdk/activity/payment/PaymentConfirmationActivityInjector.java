/*
 * Fills the three injected fields of PaymentConfirmationActivity (the HTTP cache, Preferences and
 * the API service) from providers fixed at construction, and create is a static shortcut for the
 * constructor. Each injectMembers call takes one value from every provider and assigns it straight
 * to the activity's package-visible fields, so it must run before the activity reads any of them.
 */
package com.rendarex.sdk.activity.payment;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;
import javax.inject.Provider;
import okhttp3.Cache;

/**
 * Injects the fields of {@link PaymentConfirmationActivity}.
 */
public final class PaymentConfirmationActivityInjector implements MembersInjector<PaymentConfirmationActivity> {
  private final Provider<Cache> cacheProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<AlriZaApiService> alriZaApiServiceProvider;

  public PaymentConfirmationActivityInjector(Provider<Cache> cacheProvider,
      Provider<Preferences> preferencesProvider,
      Provider<AlriZaApiService> alriZaApiServiceProvider) {
    // A null provider is rejected only when Java assertions are enabled.
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert alriZaApiServiceProvider != null;
    this.alriZaApiServiceProvider = alriZaApiServiceProvider;
  }

  @Override
  public void injectMembers(final PaymentConfirmationActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The assignment order follows the constructor's parameter order; the fields are independent,
    // so the order has no effect.
    instance.cache = cacheProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.alriZaApiService = alriZaApiServiceProvider.get();
  }

  public static MembersInjector<PaymentConfirmationActivity> create(Provider<Cache> cacheProvider,
      Provider<Preferences> preferencesProvider,
      Provider<AlriZaApiService> alriZaApiServiceProvider) {
    return new PaymentConfirmationActivityInjector(cacheProvider, preferencesProvider, alriZaApiServiceProvider);
  }
}
