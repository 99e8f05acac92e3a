/*
 * Sets the two API service fields of a DefaultPushInteractor from providers, either both at once
 * through injectMembers or one at a time through the static helpers. Provider get is called on
 * every injection, and nothing is cached here.
 */
package com.rendarex.data.interactor.push;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.RendaRexApiServiceV3;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DefaultPushInteractor_MembersInjector implements MembersInjector<DefaultPushInteractor> {
  private final Provider<AlriZaApiService> alriZaApiServiceProvider;

  private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;

  /**
   * The asserts reject null providers only when the JVM runs with assertions enabled. Otherwise a
   * null provider goes unnoticed until injection calls get on it.
   */
  public DefaultPushInteractor_MembersInjector(
      Provider<AlriZaApiService> alriZaApiServiceProvider,
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
    assert alriZaApiServiceProvider != null;
    this.alriZaApiServiceProvider = alriZaApiServiceProvider;
    assert rendaRexApiServiceV3Provider != null;
    this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
  }

  public static MembersInjector<DefaultPushInteractor> create(
      Provider<AlriZaApiService> alriZaApiServiceProvider,
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
    return new DefaultPushInteractor_MembersInjector(
        alriZaApiServiceProvider, rendaRexApiServiceV3Provider);
  }

  @Override
  public void injectMembers(DefaultPushInteractor instance) {
    // Rejects a null target before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.alriZaApiService = alriZaApiServiceProvider.get();
    instance.rendaRexApiServiceV3 = rendaRexApiServiceV3Provider.get();
  }

  /**
   * Sets only this field and does not check the instance, so a null instance fails with
   * NullPointerException at the assignment.
   */
  public static void injectAlriZaApiService(
      DefaultPushInteractor instance,
      Provider<AlriZaApiService> alriZaApiServiceProvider) {
    instance.alriZaApiService = alriZaApiServiceProvider.get();
  }

  public static void injectRendaRexApiServiceV3(
      DefaultPushInteractor instance,
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider) {
    instance.rendaRexApiServiceV3 = rendaRexApiServiceV3Provider.get();
  }
}
