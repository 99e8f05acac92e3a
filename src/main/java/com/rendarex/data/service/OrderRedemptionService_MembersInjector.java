/*
 * A Dagger members injector for the service's single injected field. injectMembers copies the
 * provider's current Preferences into the package-visible preferences field, which onCreate sets
 * before any job can start. create is a static form of the constructor, and a null service is
 * refused with a NullPointerException.
 */
package com.rendarex.data.service;

import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the preferences on an OrderRedemptionService, taken from the provider on each injection.
 */
public final class OrderRedemptionService_MembersInjector implements MembersInjector<OrderRedemptionService> {
  private final Provider<Preferences> preferencesProvider;

  public OrderRedemptionService_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<OrderRedemptionService> create(Provider<Preferences> preferencesProvider) {
    return new OrderRedemptionService_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(OrderRedemptionService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.preferences = preferencesProvider.get();
  }
}
