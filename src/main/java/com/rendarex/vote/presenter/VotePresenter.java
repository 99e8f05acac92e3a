/*
 * Loads poll questions from VoteInteractor and adds one AnswerItemPresenter list item for each
 * question, using ListPresenter's list operations. load fetches on the io scheduler and delivers
 * on the main thread. On subscribe it clears the list and shows loading. On error it shows a
 * placeholder with the error message. If the stream completes with no questions, it shows a "no
 * poll" placeholder. Both placeholders call load again when clicked.
 */
package com.rendarex.vote.presenter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.adapter.delegates.ListItem;
import com.rendarex.common.base.GridSpacingItemDecoration;
import com.rendarex.common.widget.ListPresenter;
import com.rendarex.common.widget.PlaceholderItem;
import com.rendarex.data.interactor.vote.VoteInteractor;
import com.rendarex.data.model.Question;
import com.rendarex.vote.R;
import com.rendarex.vote.di.VoteComponentHolder;
import com.rendarex.vote.presenter.item.AnswerItemPresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import org.reactivestreams.Subscription;

public class VotePresenter extends ListPresenter {

    Context context;

    private final RecyclerView.ItemDecoration itemDecoration;
    private final VoteInteractor voteInteractor;

    public VotePresenter() {
        // Injection must come before the next line: context stays null until injectPresenter sets
        // it.
        VoteComponentHolder.getComponent().injectPresenter(this);
        // A span count of 1 gives single-column spacing, and this one decoration is passed to
        // every answer item.
        itemDecoration = new GridSpacingItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.padding_micro),1);
        voteInteractor = new VoteInteractor();
    }

    @Override
    public void load() {
        voteInteractor.getQuestions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Subscription>() {
                    @Override
                    public void accept(Subscription disposable) throws Exception {
                        // Clearing before showing loading means a retry from a placeholder starts
                        // with an empty list.
                        clear();
                        showLoading();
                    }
                })
                .subscribeWith(new DisposableSubscriber<Question>() {
                    // The flag stays true until the first question arrives, and onComplete reads
                    // it. A stream of zero questions leaves it true and leads to the no-poll
                    // placeholder.
                    boolean empty = true;
                    @Override
                    public void onNext(Question question) {
                        onQuestion(question);
                    }

                    public void onQuestion(Question question) {
                        if (empty) {
                            empty = false;
                        }
                        addItem((ListItem) new AnswerItemPresenter(question, itemDecoration));
                    }

                    @Override
                    public void onError(Throwable error) {
                        showPlaceholder(new PlaceholderItem(error.getLocalizedMessage(), null, R.drawable.ic_voting_empty, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                load();
                            }
                        }));
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                        if (empty)
                            showPlaceholder(new PlaceholderItem(context.getString(R.string.no_poll), context.getString(R.string.check_back_later), R.drawable.ic_voting_empty, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    load();
                                }
                            }));
                    }
                });
    }
}
