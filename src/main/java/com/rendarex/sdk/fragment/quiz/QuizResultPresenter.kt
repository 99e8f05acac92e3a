/*
 * Fills the result screen through three independent loads: the user's score and rank, the prize
 * link, and a review of each question's answer. Each load fetches on an IO thread and reports to
 * QuizResultView on the main thread, checking isViewAttached first. On failure they show, in turn,
 * an unattempted message, a prize button with a null URL, or view.error().
 */
package com.rendarex.sdk.fragment.quiz

import com.rendarex.common.mvp.BasePresenter
import com.rendarex.data.client.model.v2.response.DeviceAnswer
import com.rendarex.data.interactor.quiz.QuizInteractorImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QuizResultPresenter : BasePresenter<QuizResultView>() {

    private val quizInteractor = QuizInteractorImpl()

    fun loadUserResult(quizId: Int) {
        addDisposable(quizInteractor.getUserRank(quizId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(

                        {
                            // The final flag is true only for first place; rank 1 passes true and
                            // rank 3 passes false, with the same score fields.
                            if (it.rank == 1) {
                                if (isViewAttached) view.let { view -> view.hideProgress(); view.showUserRank(it.correctAnswersCount, it.totalQuestionsCount, it.time, true) }
                            } else {
                                if (isViewAttached) view.let { view -> view.hideProgress(); view.showUserRank(it.correctAnswersCount, it.totalQuestionsCount, it.time, false) }
                            }
                        },

                        {
                            // A failed rank lookup is treated as the user not having attempted the
                            // quiz.
                            if (isViewAttached) view.showUnattemptedMessage()
                        }
                )
        )
    }

    fun loadQuizPrize(quizId: Int) {
        addDisposable(quizInteractor.getQuizById(quizId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(

                        {
                            if (isViewAttached) view.setupPrizeButton(it.prizeUrl)
                        },

                        {
                            if (isViewAttached) view.setupPrizeButton(null)
                        }
                )
        )
    }

    fun loadResultData(quizId: Int) {
        // Questions arrive one per emission, so displayResultData can run once per question.
        addDisposable(quizInteractor.getQuestionsById(quizId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // When the device answered, the answer whose id matches is shown with
                            // its correct flag; if no answer matches, that question shows nothing.
                            if (it.deviceAnswer != null) {
                                val rightAnswerData = it.answers?.find { answer -> answer.id == it.deviceAnswer }

                                if (rightAnswerData != null) {
                                    // Pairs the chosen answer's id, body and correct flag with the
                                    // question body.
                                    val deviceAnswer = DeviceAnswer(rightAnswerData.id, rightAnswerData.body, rightAnswerData.correct, it.body)

                                    if (isViewAttached) view.let { view -> view.hideProgress(); view.displayResultData(deviceAnswer) }
                                }
                            } else {
                                // For an unanswered question the correct answer is shown instead,
                                // with a null correct flag so it is not marked as the user's
                                // choice.
                                val rightAnswerData = it.answers?.find { answer -> answer.correct == true }

                                if (rightAnswerData != null) {
                                    val deviceAnswer = DeviceAnswer(rightAnswerData.id, rightAnswerData.body, null, it.body)

                                    if (isViewAttached) view.let { view -> view.hideProgress(); view.displayResultData(deviceAnswer) }
                                } else {
                                    // A null answer list, or one with no answer marked correct,
                                    // produces an error for that question.
                                    if (isViewAttached) view.let { view -> view.hideProgress(); view.error() }
                                }
                            }
                        },

                        {
                            if (isViewAttached) view.let { view -> view.hideProgress(); view.error() }
                        }
                )
        )
    }

}
