/*
 * Member injector that sets the only injected field of OrderItemRepository, its Context, either
 * through injectMembers or the static injectContext helper.
 */
package com.rendarex.data.repository.orderItem;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderItemRepository_MembersInjector
  implements MembersInjector<OrderItemRepository> {
  private final Provider<Context> contextProvider;

  public OrderItemRepository_MembersInjector(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<OrderItemRepository> create(Provider<Context> contextProvider) {
    return new OrderItemRepository_MembersInjector(contextProvider);}

  @Override
  public void injectMembers(OrderItemRepository instance) {
    // A null instance fails fast with a message instead of at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // OrderItemRepository builds a DatabaseHelper from this context in each method, so it must be
    // set before any of them runs.
    instance.context = contextProvider.get();

  }

  public static void injectContext(OrderItemRepository instance, Provider<Context> contextProvider) {
    instance.context = contextProvider.get();}
}
