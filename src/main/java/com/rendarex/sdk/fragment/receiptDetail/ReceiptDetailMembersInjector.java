/*
 * Fills a ReceiptDetailPresenter's context, preferences and API service fields from three
 * providers, calling each provider's get once per injection. The constructor and the static create
 * only store the providers. injectMembers casts its untyped argument and hands it to
 * injectFragment, which does the actual assignment.
 */
package com.rendarex.sdk.fragment.receiptDetail;

import android.content.Context;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.helper.Preferences;

public final class ReceiptDetailMembersInjector implements dagger.MembersInjector {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<Preferences> preferencesProvider;

  private final javax.inject.Provider<AlriZaApiService> apiServiceProvider;

  public ReceiptDetailMembersInjector(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Preferences> preferencesProvider,
      javax.inject.Provider<AlriZaApiService> apiServiceProvider) {
    // Java asserts run only when assertions are enabled, so otherwise a null provider is stored
    // and fails later with a NullPointerException at get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  public static dagger.MembersInjector<ReceiptDetailPresenter> create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<Preferences> preferencesProvider,
      javax.inject.Provider<AlriZaApiService> apiServiceProvider) {
    return new ReceiptDetailMembersInjector(contextProvider, preferencesProvider, apiServiceProvider);
  }

  public void injectFragment(ReceiptDetailPresenter instance) {
    // Rejects a null target before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.apiService = apiServiceProvider.get();
  }

  @Override
  public void injectMembers(Object instance) {
    // Throws ClassCastException for anything that is not a ReceiptDetailPresenter.
    injectFragment((ReceiptDetailPresenter) instance);
  }
}
