/*
 * Drives the quiz finish screen. It sets the register button from the stored login state, loads
 * the user's rank and the quiz's inactive time on the IO scheduler, and delivers both on the
 * Android main thread. It also turns on notifications and hides the notification button once they
 * are on. Every call into the view first checks isViewAttached, so a result that arrives after the
 * view detaches is dropped.
 */
package com.rendarex.sdk.fragment.quiz

import com.rendarex.common.mvp.BasePresenter
import com.rendarex.data.client.model.v2.response.LeaderboardResult
import com.rendarex.data.client.model.v2.response.Quiz
import com.rendarex.data.interactor.quiz.QuizInteractorImpl
import com.rendarex.data.util.DateUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

class QuizFinishPresenter : BasePresenter<QuizMainView>() {

    /**
     * A single interactor per presenter serves preferences, rank lookup, quiz lookup and
     * notification state.
     */
    private val quizInteractor = QuizInteractorImpl()

    /**
     * With no attached view nothing happens, not even the getFinishData callback. Otherwise the
     * register button is toggled first and the view is then asked for its finish data.
     */
    fun loadFinishState() {
        if (isViewAttached) {
            if (quizInteractor.preferences.isUserLoggedIn)
                view.hideRegisterButton()
            else
                view.showRegisterButton()
            view.getFinishData()
        }
    }

    fun loadUserRank(quizId : Int) {
        // The subscription goes to addDisposable. The empty error consumer means a failed lookup
        // leaves the rank area unchanged and raises no error.
        addDisposable(quizInteractor.getUserRank(quizId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( Consumer<LeaderboardResult> {
            if (isViewAttached) {
                view.showUserRank(it.correctAnswersCount, it.totalQuestionsCount, it.time)
            }
        }, Consumer<Throwable> {
            // errors are ignored
        }))
    }

    fun checkResultsAvailable(quizId: Int) {
        quizInteractor.getQuizById(quizId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( Consumer<Quiz> {
            // The results button is enabled only when the current time is strictly after
            // inactiveAt. If the quiz closes at 18:00, a check at 17:59 or at exactly 18:00 does
            // nothing, and a check at 18:01 enables it.
            val inactiveAt = DateUtil.openStringToCalendar(it.inactiveAt)
            if (Calendar.getInstance().after(inactiveAt))
                if (isViewAttached) {
                    view.enableResultsButton()
                }
        }, Consumer<Throwable> {
            // errors are ignored
        })
    }

    /**
     * The interactor is updated even when no view is attached; only the view confirmation depends
     * on attachment.
     */
    fun enableNotifications() {
        quizInteractor.enableNotifications()
        if (isViewAttached) {
            view.notificationsEnabled()
        }
    }

    /**
     * This can only hide the button and never shows it, so the button's default visibility comes
     * from the view.
     */
    fun hideNotificationButtonIfEnabled() {
        if (quizInteractor.notificationsEnabled) {
            if (isViewAttached) {
                view.hideNotificationButton()
            }
        }
    }
}
