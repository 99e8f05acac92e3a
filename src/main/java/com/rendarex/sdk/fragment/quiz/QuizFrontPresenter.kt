/*
 * Fetches the first quiz, picks which page of the quiz flow the view shows from the quiz's four
 * timestamps and device status, and caches the quiz id, banner URL, question duration and
 * random-sort flag. startQuizIfTermsAccepted and openLeaderboard pass those cached values on, so
 * before loadFirstQuiz succeeds they carry 0, an empty string and false. createSpanFor turns the
 * single bracketed part of a string into a clickable span.
 */
package com.rendarex.sdk.fragment.quiz

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import com.rendarex.common.mvp.BasePresenter
import com.rendarex.data.client.model.v2.response.DeviceStatus
import com.rendarex.data.client.model.v2.response.Quiz
import com.rendarex.data.interactor.quiz.QuizInteractorImpl
import com.rendarex.data.util.DateUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

class QuizFrontPresenter : BasePresenter<QuizFrontView>(){

    private val quizInteractor = QuizInteractorImpl()

    private var quizId = 0

    private var bannerUrl = ""

    private var questionDuration = 0

    private var randomSort = false

    /**
     * Expects one "[" before one "]"; the end index is shifted down by one because removing "["
     * moves every later character left. Example: "Accept [terms]" gives start 7 and end 13-1=12,
     * and in "Accept terms" the span 7 to 12 covers exactly "terms".
     */
    fun createSpanFor(input: String, span: ClickableSpan): SpannableString {
        val startIndex = input.indexOf("[")
        val endIndex = input.indexOf("]")-1
        val strWithoutBrackets = input.replace("[", "").replace("]", "")
        val spanStr = SpannableString(strWithoutBrackets)
        spanStr.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spanStr
    }

    fun startQuizIfTermsAccepted() {
        if (view.isTermsAccepted()) view.startQuiz(quizId, bannerUrl, questionDuration, randomSort)
    }

    fun openLeaderboard() {
        view.startLeaderboard(quizId)
    }

    fun loadFirstQuiz() {
        if (isViewAttached) view.showProgress()

        addDisposable(quizInteractor.getFirstQuiz()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(

                        {
                            // Each quiz boundary arrives as a string and is parsed with DateUtil
                            // so it can be compared with the current time.
                            val activeAt = DateUtil.openStringToCalendar(it.activeAt)
                            val openAt = DateUtil.openStringToCalendar(it.openAt)
                            val inactiveAt = DateUtil.openStringToCalendar(it.inactiveAt)
                            val closeAt = DateUtil.openStringToCalendar(it.closeAt)

                            val now = Calendar.getInstance()

                            // The page is chosen before the fields are cached, and the fields are
                            // cached whichever page is shown.
                            resolvePageState(now, closeAt, inactiveAt, it, activeAt, openAt)

                            //temp storage for use in subsequent quiz pages
                            this.quizId = it.id
                            this.bannerUrl = it.bannerImage.imageUrl
                            this.questionDuration = it.questionDuration
                            this.randomSort = it.randomSort
                        },

                        {
                            if (isViewAttached) view.showUnavailablePage()
                        }
                )
        )
    }

    /**
     * Branches are tested in order and the first match wins. Past closeAt, the page is always
     * unavailable. Past inactiveAt but before closeAt, an UNATTEMPTED quiz goes to results even
     * when it is also active and open. ATTEMPTED and COMPLETED both reach the finish page, but
     * only before closeAt.
     */
    private fun resolvePageState(now: Calendar, closeAt: Calendar, inactiveAt: Calendar, quiz: Quiz, activeAt: Calendar, openAt: Calendar) {
        when {
            now.after(closeAt) -> if (isViewAttached) view.showUnavailablePage()

            now.after(inactiveAt) && quiz.deviceStatus == DeviceStatus.UNATTEMPTED -> if (isViewAttached) view.showResultsPage(quiz.id)

            // If none of the branches match, the unavailable page is shown.
            now.after(activeAt) &&
                    now.after(openAt) &&
                    now.before(closeAt) &&
                    quiz.deviceStatus == DeviceStatus.UNATTEMPTED -> if (isViewAttached) view.showFrontPage(quiz.description, quiz.termsUrl, quiz.helpUrl)

            quiz.deviceStatus == DeviceStatus.ATTEMPTED -> if (isViewAttached) view.showFinishPage(quiz.id)

            quiz.deviceStatus == DeviceStatus.COMPLETED -> if (isViewAttached) view.showFinishPage(quiz.id)

            else -> if (isViewAttached) view.showUnavailablePage()
        }
    }

}
