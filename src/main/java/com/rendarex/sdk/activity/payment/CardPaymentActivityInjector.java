/*
 * Gives a CardPaymentActivity its API service: the provider passed to the constructor (or to
 * create) is kept, and each injectMembers call takes one service from it and writes it into the
 * activity's field. A null activity is rejected with NullPointerException.
 */
package com.rendarex.sdk.activity.payment;

import com.rendarex.data.client.AlriZaApiService;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the fields of {@link CardPaymentActivity}.
 */
public final class CardPaymentActivityInjector implements MembersInjector<CardPaymentActivity> {
  private final Provider<AlriZaApiService> alriZaApiServiceProvider;

  public CardPaymentActivityInjector(
      Provider<AlriZaApiService> alriZaApiServiceProvider) {
    assert alriZaApiServiceProvider != null;
    this.alriZaApiServiceProvider = alriZaApiServiceProvider;
  }

  @Override
  public void injectMembers(final CardPaymentActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call makes a fresh get(); whether that returns a shared instance depends on the
    // provider's scope.
    instance.alriZaApiService = alriZaApiServiceProvider.get();
  }

  public static MembersInjector<CardPaymentActivity> create(
      Provider<AlriZaApiService> alriZaApiServiceProvider) {
    return new CardPaymentActivityInjector(alriZaApiServiceProvider);
  }
}
