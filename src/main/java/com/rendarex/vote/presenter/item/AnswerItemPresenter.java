package com.rendarex.vote.presenter.item;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.a.a.b;
import com.a.a.d;
import com.a.a.j;
import com.adapter.delegates.ListItem;
import com.rendarex.data.interactor.vote.VoteInteractor;
import com.rendarex.data.model.Answer;
import com.rendarex.data.model.Question;
import com.rendarex.vote.R;
import com.rendarex.vote.binding.ResultItemBinding;
import com.rendarex.vote.binding.VoteFragmentBinding;
import com.rendarex.vote.di.VoteComponentHolder;
import com.rendarex.vote.model.AnswerViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * One poll question in the vote list: the question, its answers and, once this device has voted,
 * each answer's share of the votes. Tapping an answer before voting casts the vote.
 */
public class AnswerItemPresenter extends d<VoteFragmentBinding> implements ListItem {

    private static final String TAG = "AnswerItemPresenter";

    Context context;

    private Question question;
    private final RecyclerView.ItemDecoration itemDecoration;
    private final VoteInteractor voteInteractor;
    private final b adapter = new b();

    /** The binding this item was last bound to; null once its view is recycled. */
    private VoteFragmentBinding binding;
    private Disposable voteDisposable;

    /**
     * Injection must run first because the context it sets is read when the answers are shown.
     */
    public AnswerItemPresenter(Question question, RecyclerView.ItemDecoration itemDecoration) {
        VoteComponentHolder.getComponent().injectAnswerItem(this);
        this.itemDecoration = itemDecoration;
        this.voteInteractor = new VoteInteractor();
        setQuestion(question);
    }

    @Override
    public void a(VoteFragmentBinding binding, int position) {
        this.binding = binding;
        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
        if (itemDecoration != null) {
            // Replaces a decoration from an earlier bind instead of stacking another copy.
            if (recyclerView.getItemDecorationCount() > 0)
                recyclerView.removeItemDecorationAt(0);
            recyclerView.addItemDecoration(itemDecoration);
        }
        showQuestion();
    }

    @Override
    public void a(j<VoteFragmentBinding> holder) {
        if (holder.binding == binding) {
            binding = null;
        }
    }

    @Override
    @LayoutRes
    public int d() {
        return R.layout.vote_fragment;
    }

    /**
     * Posts this device's vote; the reply is the question with the new totals, which replaces the
     * one shown.
     */
    public void saveAnswer(int questionId, int answerId) {
        if (voteDisposable != null && !voteDisposable.isDisposed())
            return;
        showSaving(true);
        voteDisposable = voteInteractor.saveAnswer(questionId, answerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updated -> {
                    showSaving(false);
                    setQuestion(updated);
                    showQuestion();
                }, error -> {
                    Log.e(TAG, "saveAnswer: " + error.getLocalizedMessage());
                    showSaving(false);
                    if (binding != null)
                        binding.messageText.setText(error.getLocalizedMessage());
                });
    }

    private void setQuestion(Question question) {
        this.question = question;
        adapter.clear();
        if (question.getAnswers() != null) {
            for (Answer answer : question.getAnswers()) {
                adapter.add(new ResultItem(new AnswerViewModel(question, answer)));
            }
        }
    }

    private void showQuestion() {
        if (binding == null)
            return;
        binding.questionText.setText(question.getQuestion());
        boolean voted = question.getSelectedAnswerID() > 0;
        binding.messageText.setText(voted
                ? context.getResources().getQuantityString(R.plurals.vote_total,
                        question.getTotalSubmitted(), question.getTotalSubmitted())
                : context.getString(R.string.vote_tap_to_vote));
    }

    private void showSaving(boolean saving) {
        if (binding != null)
            binding.progressBar.setVisibility(saving ? View.VISIBLE : View.GONE);
    }

    /**
     * One answer row. Before a vote it is a plain, tappable answer; after, it shows the answer's
     * share as a bar and a percentage, with the chosen answer in bold.
     */
    private class ResultItem extends d<ResultItemBinding> {

        private final AnswerViewModel answer;

        ResultItem(AnswerViewModel answer) {
            this.answer = answer;
        }

        @Override
        public void a(ResultItemBinding binding, int position) {
            binding.titleText.setText(answer.getAnswerText());
            binding.titleText.setTypeface(null, answer.isSelected() ? Typeface.BOLD : Typeface.NORMAL);
            if (answer.hasSelection()) {
                int percent = Math.round(answer.getPercent());
                binding.percentText.setText(context.getString(R.string.vote_percent, percent));
                binding.percentText.setVisibility(View.VISIBLE);
                // The bar's clip level runs from 0 to 10000 over 0 to getMaxPercent().
                binding.progressView.setImageLevel(Math.round(answer.getPercent() * 10000 / answer.getMaxPercent()));
                binding.progressView.setVisibility(View.VISIBLE);
                binding.rootLayout.setOnClickListener(null);
                binding.rootLayout.setClickable(false);
            } else {
                binding.percentText.setVisibility(View.GONE);
                binding.progressView.setVisibility(View.INVISIBLE);
                binding.rootLayout.setOnClickListener(v -> saveAnswer(question.getId(), answer.getAnswerId()));
            }
        }

        @Override
        @LayoutRes
        public int d() {
            return R.layout.result_item;
        }
    }
}
