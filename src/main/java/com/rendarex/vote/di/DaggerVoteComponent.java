/*
 * Builds the injectors for VotePresenter and AnswerItemPresenter, which both receive a Context
 * taken from a CommonComponent. The Builder must be given that component through setAppModule
 * before build is called. initialize wraps the component in one Context provider, and both
 * injectors share it. Each inject method passes its argument to the matching injector.
 */
package com.rendarex.vote.di;

import android.content.Context;

import com.rendarex.common.injection.component.CommonComponent;
import com.rendarex.vote.presenter.VotePresenter;
import com.rendarex.vote.presenter.VotePresenter_MembersInjector;
import com.rendarex.vote.presenter.item.AnswerItemPresenter;
import com.rendarex.vote.presenter.item.AnswerItemPresenter_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerVoteComponent implements VoteComponent {
  private static final boolean assertionsOff;

  private Provider<Context> contextProvider;

  private MembersInjector<AnswerItemPresenter> answerItemInjector;

  private MembersInjector<VotePresenter> presenterInjector;

  private DaggerVoteComponent(Builder builder) {
    // assertionsOff is set true in the static block, so this check is skipped; build is the only
    // caller and always passes a builder.
    if (!assertionsOff) {
      if (builder == null) throw new AssertionError();
    }
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Each get calls getContext on the stored component, and checkNotNull throws
    // NullPointerException with this message if it returns null.
    this.contextProvider =
        new Factory<Context>() {
          private final CommonComponent commonComponent = builder.appModule;

          public Context provideContext() {
            return Preconditions.checkNotNull(commonComponent.getContext(), "Cannot return null from a non-@Nullable component method");
          }

          @Override
          public Context get() {
            return provideContext();
          }
        };

    this.answerItemInjector = AnswerItemPresenter_MembersInjector.create(contextProvider);

    this.presenterInjector = VotePresenter_MembersInjector.create(contextProvider);
  }

  @Override
  public void injectPresenter(VotePresenter presenter) {
    presenterInjector.injectMembers(presenter);
  }

  @Override
  public void injectAnswerItem(AnswerItemPresenter answerItem) {
    answerItemInjector.injectMembers(answerItem);
  }

  public static final class Builder {
    private CommonComponent appModule;

    private Builder() {}

    public Builder setAppModule(CommonComponent appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public VoteComponent build() {
      if (appModule == null) {
        // Calling build without setAppModule fails here, naming CommonComponent in the message.
        throw new IllegalStateException(CommonComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerVoteComponent(this);
    }
  }

  static {
    assertionsOff = true;
  }
}
