/*
 * Shows one user's outcome for a quiz. It reads the quiz id from the hosting activity's intent,
 * attaches a QuizResultPresenter, and sets up a list adapter for answers. It then asks the
 * presenter for the user's result, the answer list and the prize. The presenter replies through
 * the QuizResultView callbacks, which fill in the score and time, append answer rows, switch
 * between winner and loser text, and wire the prize button. The presenter exists only between
 * onViewCreated and onDestroyView, where it is stopped.
 */
package com.rendarex.sdk.fragment.quiz

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.rendarex.common.fragment.CliveFragment
import com.rendarex.data.client.model.v2.response.DeviceAnswer
import com.rendarex.sdk.R
import com.rendarex.sdk.adapter.QuizResultAdapter
import com.rendarex.sdk.fragment.PageFragment
import com.rendarex.sdk.util.FragmentActivityIntentBuilder

import kotlinx.android.synthetic.main.fragment_quiz_results.*

class QuizResultsFragment : CliveFragment(), QuizResultView {

    // This is lateinit and assigned in onViewCreated. If onDestroyView runs without a prior
    // onViewCreated, the call to stop throws UninitializedPropertyAccessException.
    private lateinit var presenter: QuizResultPresenter
    private lateinit var resultAdapter: QuizResultAdapter

    // -1 while no quiz id has been passed in
    private var quizId = -1
    private var isViewCreated = false

    companion object {
        fun create(): QuizResultsFragment {
            return QuizResultsFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quiz_results, container, false)
    }

    override fun onDestroyView() {
        presenter.stop()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        // The value is -1 only when the activity, intent or extras are null. When extras exist
        // without "quiz_id", Bundle.getInt returns 0, and 0 passes the check in getResultData.
        quizId = activity?.intent?.extras?.getInt("quiz_id") ?: -1
        presenter = QuizResultPresenter()
        presenter.attachView(this)

        // The adapter must be assigned before getResultData, because displayResultData writes into
        // this lateinit adapter.
        resultAdapter = QuizResultAdapter(context)
        quiz_results_list.adapter = resultAdapter
        quiz_results_list.layoutManager = LinearLayoutManager(context)

        getResultData()

        isViewCreated = true
    }

    private fun getResultData() {
        // All three loads are requested only for a non-negative id. With -1 nothing is requested,
        // and this class never hides the progress view.
        if (quizId >= 0) {
            presenter.loadUserResult(quizId)
            presenter.loadResultData(quizId)
            presenter.loadQuizPrize(quizId)
        }
    }

    // The `as AppCompatActivity?` cast skips the toolbar setup when there is no activity, but
    // throws ClassCastException if the host is not an AppCompatActivity.
    private fun setupToolbar() {
        (activity as AppCompatActivity?)?.setSupportActionBar(toolbar_quiz_results)

        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun hideProgress() {
        quiz_results_progress.visibility = View.GONE
    }

    override fun displayResultData(deviceAnswer: DeviceAnswer) {
        // Answers arrive one per callback and are appended to the adapter in arrival order.
        resultAdapter.addAnswer(deviceAnswer)
    }

    override fun error() {
        quiz_results_error.visibility = View.VISIBLE
    }

    override fun setupPrizeButton(winnerUrl: String?) {
        // A null winnerUrl is passed through unchanged into the page intent's "param_url" extra.
        quiz_winner_button.setOnClickListener { startActivity(createWinnerPageIntent(winnerUrl)) }
    }

    override fun showUnattemptedMessage() {
        quiz_results_heading.text = getString(R.string.quiz_results_oops_title)
        quiz_results_text.text = getString(R.string.quiz_results_oops_text)
    }

    // Time and score are always shown; for example, 7 correct out of 10 is formatted through
    // quiz_score_slash. A winner gets the prize button, the winner heading and text, and a new
    // background. A non-winner gets only the loser subheading and text, and the prize button's
    // visibility is left as it was.
    override fun showUserRank(correctAnswers: Int, totalQuestions: Int, time: String, isWinner: Boolean) {
        quiz_results_time_score_layout.visibility = View.VISIBLE
        quiz_results_your_time.text = time
        quiz_results_your_score.text = context?.getString(R.string.quiz_score_slash, correctAnswers, totalQuestions)

        if (isWinner) {
            quiz_winner_button.visibility = View.VISIBLE
            quiz_results_heading.text = getString(R.string.quiz_results_winner_title)
            quiz_results_text.text = getString(R.string.quiz_results_winner_text)
            quiz_results_background.setImageResource(R.drawable.background_quiz_winner)
        } else {
            quiz_results_subheading.text = getString(R.string.quiz_results_subheading_loser)
            quiz_results_text.text = getString(R.string.quiz_results_loser_text)
        }
    }

    private fun createWinnerPageIntent(url: String?): Intent {
        // Opens PageFragment at the given URL with JavaScript off, titled with the winner string.
        return FragmentActivityIntentBuilder(context, PageFragment::class.java)
                .putStringExtra("param_url", url)
                .putBooleanExtra("param_javascript", false)
                .setTitle(getString(R.string.quiz_results_winner_title))
                .build()
    }
}
