/*
 * Drives the question screen: collects a quiz's questions, optionally shuffles them, submits each
 * answer with recorded start and end timestamps, and forwards countdown ticks to the view. The
 * presenter is the CountdownTimer's IndexChangeListener, so each tick arrives in onIndexChanged.
 * recordStartTime and recordEndTime should run before submitAnswer, because sendAnswer reads
 * whatever timestamps are stored: empty strings at first, then the previous question's values.
 */
package com.rendarex.sdk.fragment.quiz

import com.rendarex.common.mvp.BasePresenter
import com.rendarex.data.client.model.v2.response.Question
import com.rendarex.data.interactor.quiz.QuizInteractorImpl
import com.rendarex.data.util.DateUtil
import com.rendarex.sdk.util.CountdownTimer
import com.rendarex.sdk.util.IndexChangeListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

class QuizQuestionPresenter : BasePresenter<QuizQuestionView>(), IndexChangeListener {

    private val quizInteractor = QuizInteractorImpl()

    /**
     * Filled one item at a time by loadQuestions and never cleared here, so a second load appends
     * to the questions already held.
     */
    private val questions = ArrayList<Question>()

    private val timer = CountdownTimer(this)

    /**
     * Read only when loading completes, so it must be set before the question stream finishes.
     */
    var shuffleQuestions = false

    private var startTime = ""

    private var endTime = ""

    fun loadQuestions(quizId: Int) {
        addDisposable(
                quizInteractor.getQuestionsById(quizId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(

                                {
                                    // Questions are collected even while the view is detached;
                                    // only the final display checks attachment.
                                    questions.add(it)
                                },

                                {
                                    if (isViewAttached) {
                                        view.hideProgress()
                                        view.error()
                                    }
                                },

                                {
                                    if (isViewAttached) {
                                        // Shuffling waits for completion so the whole set is
                                        // reordered at once, not each item as it arrives.
                                        if (shuffleQuestions) questions.shuffle()
                                        view.displayQuestions(quizId, questions)
                                    }
                                }
                        )
        )
    }

    fun submitAnswer(quizId: Int, questionId: Int, answerId: Int) {

        view.showProgress()

        addDisposable(
                quizInteractor.sendAnswer(quizId, questionId, answerId, startTime, endTime)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(

                                {
                                    if (isViewAttached) {
                                        view.moveToNextQuestion()
                                        view.hideProgress()
                                    }
                                },

                                {
                                    if (isViewAttached) {
                                        view.hideProgress()
                                        view.error()
                                        // The same ids are passed back so the view can resubmit
                                        // the identical answer.
                                        view.retry(quizId, questionId, answerId)
                                    }
                                }
                        )
        )
    }

    override fun onIndexChanged(seconds: Int) {
        if (isViewAttached) view.updateSeconds(seconds)
    }

    fun recordStartTime() {
        startTime = DateUtil.openCalendarToString(Calendar.getInstance())
    }

    fun recordEndTime() {
        endTime = DateUtil.openCalendarToString(Calendar.getInstance())
    }

    fun startTimer() {
        if (isViewAttached) {
            // The display resets to 0 before ticking starts, so no count from an earlier question
            // stays visible.
            view.updateSeconds(0)
            timer.start() }
    }

    fun resumeTimer() = timer.resume()

    fun pauseTimer() = timer.pause()
}
