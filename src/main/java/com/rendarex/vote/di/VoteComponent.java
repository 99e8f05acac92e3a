/*
 * Declares the two injection entry points for the vote presenters, implemented by
 * DaggerVoteComponent.
 */
package com.rendarex.vote.di;

import com.rendarex.vote.presenter.VotePresenter;
import com.rendarex.vote.presenter.item.AnswerItemPresenter;

public interface VoteComponent {
    void injectPresenter(VotePresenter presenter);

    void injectAnswerItem(AnswerItemPresenter answerItem);
}
