/*
 * Runs a quiz whose id, shuffle flag, per-question duration and banner come from the host
 * activity's intent extras. A QuizQuestionPresenter loads the questions and reports back through
 * the QuizQuestionView callbacks. Each question is a page of a QuizPagerAdapter. When a page
 * reports an answer, the fragment waits 2 seconds on a Handler, then either submits the answer or
 * moves to the next page. With a positive duration, each page runs a progress-bar countdown, and a
 * finished countdown counts as an answer. After the last page, the fragment opens
 * QuizFinishActivity and finishes its host.
 */
package com.rendarex.sdk.fragment.quiz

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import android.widget.TextView
import com.rendarex.common.fragment.CliveFragment
import com.rendarex.data.client.model.v2.response.Question
import com.rendarex.sdk.R
import com.rendarex.sdk.activity.quiz.QuizFinishActivity
import com.rendarex.sdk.adapter.QuizPagerAdapter
import com.rendarex.sdk.view.ProgressAnimation
import com.rendarex.sdk.view.QuizViewPager
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_quiz_play.*

class QuizPlayFragment : CliveFragment(), QuizAnswerListener, QuizQuestionView {

    // A value of 0 disables the timer, while a negative value sets the adapter's timer flag but
    // still skips the countdown animation.
    private var durationSeconds: Int = 0
    private var randomSort: Boolean = false

    private lateinit var presenter: QuizQuestionPresenter
    private lateinit var quizAdapter: QuizPagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quiz_play, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()

        presenter = QuizQuestionPresenter()
        presenter.attachView(this)

        val quizID = activity?.intent?.extras?.getInt("quiz_id") ?: -1
        if (quizID >= 0) {
            presenter.loadQuestions(quizID)
        }

        randomSort = activity?.intent?.extras?.getBoolean("quiz_random") ?: false
        presenter.shuffleQuestions = randomSort

        durationSeconds = activity?.intent?.extras?.getInt("quiz_duration") ?: 0
        val timerEnabled = durationSeconds != 0
        // The adapter receives this fragment as its answer listener, so the question pages call
        // answerSelected.
        quizAdapter = QuizPagerAdapter(context, R.layout.quiz_question_layout, this, timerEnabled)
        quiz_play_viewpager.adapter = quizAdapter
    }

    override fun onDestroyView() {
        presenter.stop()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The post is repeated with the full 2000 ms delay, not the time that was left, because
        // onPause removed the callback but left pendingPost set.
        if (pendingPost) {
            handler.postDelayed(runnable, 2000)
        }
    }

    override fun onPause() {
        super.onPause()
        // Any answer post still waiting is held back here, so it cannot fire while the fragment
        // is paused; onResume posts it again.
        presenter.resumeTimer()
        handler.removeCallbacks(runnable)
    }

    private fun setupToolbar() {
        val activity = activity as AppCompatActivity?
        activity?.setSupportActionBar(view?.findViewById(R.id.toolbar_quiz_play))
        activity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity?.supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun answerSelected(questionID: Int, choiceID: Int) {
        presenter.resumeTimer()
        presenter.recordEndTime()

        val quizId = activity?.intent?.extras?.getInt("quiz_id") ?: -1

        // A negative choice only advances to the next question without submitting
        runnable = if (choiceID >= 0) {
            val viewpager = quiz_play_viewpager
            // A real choice clears the current page's countdown right away, before the 2 second
            // wait begins.
            cancelProgressAnimation(viewpager.currentItem)
            Runnable {
                pendingPost = false
                presenter.submitAnswer(quizId, questionID, choiceID)
            }
        } else
            Runnable {
                pendingPost = false
                moveToNextQuestion()
            }

        // pendingPost stays true until the runnable runs, which lets onResume post it again after
        // a pause.
        pendingPost = true
        handler.postDelayed(runnable, 2000)
    }

    override fun displayQuestions(index: Int, questions: List<Question>) {
        quiz_answer_progress.visibility = View.GONE

        // Each question is given the list size as its total (a list of 8 gives each question 8)
        // and is then added to the pager in list order.
        for (question in questions) {
            question.setTotal(questions.size)
            quizAdapter.addQuestion(question)
        }

        presenter.startTimer()

        // The first page's countdown starts here, and each later page starts its own from
        // moveToNextQuestion.
        animateProgressBarForPage(0)

        val picasso = Picasso.with(context)
        val banner = activity?.intent?.extras?.getString("quiz_banner")
        picasso.load(banner).into(banner_image)
    }

    private fun animateProgressBarForPage(page: Int) {
        quiz_play_viewpager.setCurrentItem(page, true)
        presenter.recordStartTime()

        if (durationSeconds > 0) {
            // The bar is found by the tag "progress" plus the page index, such as "progress2" for
            // the third page, so each page view must carry that tag.
            val progress = quiz_play_viewpager.findViewWithTag<ProgressBar>("progress" + page)

            val animation = ProgressAnimation(progress, 0f, 100f)
            animation.interpolator = LinearInterpolator()
            // For example, 30 seconds gives a 30000 ms linear fill from 0 to 100.
            animation.duration = (durationSeconds * 1000).toLong()

            progress.startAnimation(animation)
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {

                }

                override fun onAnimationRepeat(animation: Animation) {

                }

                override fun onAnimationEnd(animation: Animation) {
                    // Time ran out for this question
                    if (progress.progress == 100) {
                        presenter.resumeTimer()
                        val timesUp = quiz_play_viewpager.findViewWithTag<TextView>("times_up" + page)
                        timesUp.visibility = View.VISIBLE
                        answerSelected(quizAdapter.getQuestion(page).id, 0)
                    }
                }
            })
        }
    }

    private fun cancelProgressAnimation(index: Int) {
        val progress = quiz_play_viewpager.findViewWithTag<ProgressBar>("progress" + index)
        progress.clearAnimation()
    }

    override fun error() {
        quiz_play_error.visibility = View.VISIBLE
    }

    override fun retry(quizID: Int, questionID: Int, choiceID: Int) {
        quiz_play_retry_button.visibility = View.VISIBLE
        // Each call to retry replaces the click listener, so a click resubmits only the most
        // recent answer passed in.
        quiz_play_retry_button.setOnClickListener {
            quiz_play_retry_button.visibility = View.GONE
            quiz_play_error.visibility = View.GONE
            presenter.submitAnswer(quizID, questionID, choiceID)
        }
    }

    override fun updateSeconds(seconds: Int) {
        val minutes = seconds / 60
        // For example, 125 seconds gives 2 minutes and 5 seconds, shown as 2:05.
        val newTime = String.format("%d:%02d", minutes, seconds % 60)
        quiz_elapsed_timer.text = newTime
    }

    override fun showProgress() {
        quiz_answer_progress.visibility = View.VISIBLE
        quiz_play_viewpager.visibility = View.GONE
    }

    override fun hideProgress() {
        quiz_answer_progress.visibility = View.GONE
    }

    fun finishQuiz() {
        val quizFinishIntent = Intent(context, QuizFinishActivity::class.java)
        val quizId = activity?.intent?.extras?.getInt("quiz_id") ?: -1
        quizFinishIntent.putExtra("quiz_id", quizId)
        startActivity(quizFinishIntent)
        // The host is finished after the finish screen is started, so back navigation does not
        // return to the quiz.
        activity?.finish()
    }

    override fun moveToNextQuestion() {
        val viewpager = quiz_play_viewpager
        viewpager.visibility = View.VISIBLE

        // With 5 pages and the last one (index 4) showing, page becomes 5 and the quiz finishes; a
        // missing adapter counts as 0 pages and also finishes it.
        val page = quiz_play_viewpager.currentItem + 1
        val count = quiz_play_viewpager.adapter?.count ?: 0
        if (page < count) {
            animateProgressBarForPage(page)
            presenter.pauseTimer()
        } else if (page >= count)
            finishQuiz()
    }

    private var runnable: Runnable = Runnable { }
    private var pendingPost: Boolean = false
    // Handler() binds to the looper of the thread that constructs the fragment, so the delayed
    // answer posts run on that thread.
    private val handler: Handler = Handler()

    companion object {
        fun newInstance(): QuizPlayFragment {
            return QuizPlayFragment()
        }
    }
}
