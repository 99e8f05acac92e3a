package com.rendarex.vote.presenter.item;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnswerItemPresenter_MembersInjector implements MembersInjector<AnswerItemPresenter> {
  private final Provider<Context> contextProvider;

  public AnswerItemPresenter_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<AnswerItemPresenter> create(Provider<Context> contextProvider) {
    return new AnswerItemPresenter_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(AnswerItemPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
  }
}
