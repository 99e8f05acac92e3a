/*
 * Loads a quiz's leaderboard and the current user's rank from QuizInteractorImpl on an IO thread
 * and passes them to LeaderboardView on the main thread. loadLeaderboard hands each result to the
 * view as it arrives and records whether any reached the view, so that on completion it can choose
 * between the leaderboard and the empty view. If the rank lookup fails, loadUserRank reports rank
 * 0 with null names and time.
 */
package com.rendarex.sdk.fragment.quiz

import com.rendarex.common.mvp.BasePresenter
import com.rendarex.data.interactor.quiz.QuizInteractorImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LeaderboardPresenter : BasePresenter<LeaderboardView>() {

    private val quizInteractor = QuizInteractorImpl()

    fun loadLeaderboard(quizId: Int) {
        // Set only when a result reached an attached view; the completion callback reads it to
        // choose what to show.
        var hasResults = false
        addDisposable(
                quizInteractor.getLeaderboardResults(quizId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    if (isViewAttached) {
                                        view.displayResults(it)
                                        hasResults = true
                                    }
                                },

                                {
                                    // On error the empty view is shown, even if some results were
                                    // already displayed.
                                    if (isViewAttached) {
                                        view.hideProgress()
                                        view.showEmptyView()
                                    }
                                },

                                {
                                    if (isViewAttached) {
                                        view.hideProgress()
                                        // A stream that completes without emitting, or emits only
                                        // while the view is detached, shows the empty view.
                                        if (hasResults) view.showLeaderboard() else view.showEmptyView()
                                    }
                                }
                        )
        )
    }

    fun loadUserRank(quizId: Int) {
        quizInteractor.getUserRank(quizId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            if (isViewAttached) {
                                view.displayUserRank(it.rank, it.user.firstName, it.user.lastName, it.time)
                            }
                        },

                        {
                            if (isViewAttached) {
                                // Rank 0 with null fields is the fallback the view receives when
                                // the rank cannot be fetched.
                                view.displayUserRank(0, null, null, null)
                            }
                        }
                )
    }
}
