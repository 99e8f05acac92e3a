/*
 * A Dagger members injector for QuizRepository. It holds one provider for the V3 service and one
 * for Preferences, and injectMembers writes a value from each straight into the repository's
 * fields, so those fields cannot be private. create builds the same injector as the constructor. A
 * null repository is refused with a NullPointerException before any field is touched.
 */
package com.rendarex.data.repository.quiz;

import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.helper.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the V3 service and preferences on a QuizRepository, taken from their providers on each
 * injection.
 */
public final class QuizRepository_MembersInjector implements MembersInjector<QuizRepository> {
  private final Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider;

  private final Provider<Preferences> preferencesProvider;

  public QuizRepository_MembersInjector(
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider,
      Provider<Preferences> preferencesProvider) {
    this.rendaRexApiServiceV3Provider = rendaRexApiServiceV3Provider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<QuizRepository> create(
      Provider<RendaRexApiServiceV3> rendaRexApiServiceV3Provider,
      Provider<Preferences> preferencesProvider) {
    return new QuizRepository_MembersInjector(rendaRexApiServiceV3Provider, preferencesProvider);
  }

  @Override
  public void injectMembers(QuizRepository instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection, so whether repositories share an instance follows the
    // provider's scope.
    instance.rendaRexApiServiceV3 = rendaRexApiServiceV3Provider.get();
    instance.preferences = preferencesProvider.get();
  }
}
