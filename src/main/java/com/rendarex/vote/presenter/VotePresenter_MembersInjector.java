/*
 * Sets VotePresenter's package-visible context field from a Context provider; DaggerVoteComponent
 * creates this injector with its shared provider.
 */
package com.rendarex.vote.presenter;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VotePresenter_MembersInjector implements MembersInjector<VotePresenter> {
  private static final boolean assertionsOff;

  private final Provider<Context> contextProvider;

  public VotePresenter_MembersInjector(Provider<Context> contextProvider) {
    // assertionsOff is true, so this check is skipped and the provider is stored as given.
    if (!assertionsOff) {
      if (contextProvider == null) throw new AssertionError();
    }
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<VotePresenter> create(Provider<Context> contextProvider) {
    return new VotePresenter_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(VotePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again; DaggerVoteComponent's provider calls getContext on
    // every get.
    instance.context = contextProvider.get();
  }

  static {
    assertionsOff = true;
  }
}
