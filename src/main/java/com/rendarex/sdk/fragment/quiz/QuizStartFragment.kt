/*
 * Front page of a quiz. QuizFrontPresenter loads the first quiz and answers through the
 * QuizFrontView callbacks. Those callbacks either show the description, terms link and help
 * button, show an unavailable message, or open the results, finish, play or leaderboard activity
 * with a "quiz_id" extra. The start button's enabled state follows the terms checkbox, and the
 * presenter reads the checkbox back through isTermsAccepted before starting. showProgress,
 * showFrontPage and showUnavailablePage swap the visibility of the same layout sections. The
 * presenter is created and attached in onViewCreated before loadFirstQuiz, and stopped in
 * onDestroyView.
 */
package com.rendarex.sdk.fragment.quiz

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.rendarex.common.fragment.CliveFragment
import com.rendarex.sdk.R
import com.rendarex.sdk.activity.quiz.QuizFinishActivity
import com.rendarex.sdk.activity.quiz.QuizLeaderboardActivity
import com.rendarex.sdk.activity.quiz.QuizPlayActivity
import com.rendarex.sdk.activity.quiz.QuizResultsActivity
import com.rendarex.sdk.fragment.PageFragment
import com.rendarex.sdk.util.FragmentActivityIntentBuilder

import kotlinx.android.synthetic.main.fragment_quiz_start.*

class QuizStartFragment : CliveFragment(), QuizFrontView {
    // The results, finish and play pages replace this screen by finishing the activity after
    // launch. The leaderboard does not, so back navigation returns here.
    override fun showResultsPage(quizId: Int) {
        val resultsIntent = Intent(context, QuizResultsActivity::class.java)
        resultsIntent.putExtra("quiz_id", quizId)
        startActivity(resultsIntent)
        activity?.finish()
    }

    override fun showFinishPage(quizId: Int) {
        val finishIntent = Intent(context, QuizFinishActivity::class.java)
        finishIntent.putExtra("quiz_id", quizId)
        startActivity(finishIntent)
        activity?.finish()
    }

    // The title stays visible while the start form is hidden and the no-content text is shown.
    override fun showUnavailablePage() {
        hideProgress()
        quiz_start_layout.visibility = View.GONE
        quiz_start_no_content_textview.visibility = View.VISIBLE
        quiz_start_title_layout.visibility = View.VISIBLE
    }

    override fun startLeaderboard(quizId: Int) {
        val leaderboardIntent = Intent(context, QuizLeaderboardActivity::class.java)
        leaderboardIntent.putExtra("quiz_id", quizId)
        startActivity(leaderboardIntent)
    }

    // The answer is read live from the checkbox, so it reflects the state at the moment the
    // presenter asks.
    override fun isTermsAccepted(): Boolean {
        return quiz_checkbox_terms_conditions.isChecked
    }

    // bannerUrl may be null and is stored as a null "quiz_banner" extra. Duration and the
    // random-sort flag are passed through unchanged.
    override fun startQuiz(quizId: Int, bannerUrl : String?, questionDuration : Int, randomSort : Boolean) {
        val quizIntent = Intent(context, QuizPlayActivity::class.java)
        quizIntent.putExtra("quiz_id", quizId)
        quizIntent.putExtra("quiz_banner", bannerUrl)
        quizIntent.putExtra("quiz_duration", questionDuration)
        quizIntent.putExtra("quiz_random", randomSort)

        startActivity(quizIntent)
        activity?.finish()
    }

    // Reveals every content section and hides the no-content text. Each call re-applies the terms
    // span and replaces the help button's click listener with the new URLs.
    override fun showFrontPage(description: String, termsUrl : String, helpUrl : String) {
        hideProgress()
        quiz_start_layout.visibility = View.VISIBLE
        quiz_start_no_content_textview.visibility = View.GONE
        quiz_start_title_layout.visibility = View.VISIBLE
        quiz_description_textview.visibility = View.VISIBLE

        quiz_description_textview.text = description

        createClickableTermsConditions(termsUrl)
        createHelpButton(helpUrl)
    }

    // Hides all four content sections and shows only the spinner. hideProgress is the counterpart,
    // called from showFrontPage and showUnavailablePage.
    override fun showProgress() {
        quiz_start_layout.visibility = View.GONE
        quiz_start_no_content_textview.visibility = View.GONE
        quiz_start_title_layout.visibility = View.GONE
        quiz_description_textview.visibility = View.GONE
        quiz_start_progress.visibility = View.VISIBLE
    }

    private var isViewCreated = false
    // This is lateinit and assigned in onViewCreated. onDestroyView stops it, so destroying the
    // view before creation would throw.
    private lateinit var presenter: QuizFrontPresenter

    companion object {
        fun create(): QuizStartFragment {
            return QuizStartFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quiz_start, container, false)
    }

    override fun onDestroyView() {
        presenter.stop()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        presenter = QuizFrontPresenter()
        presenter.attachView(this)

        // The click does not start the quiz directly. The presenter decides, using
        // isTermsAccepted.
        quiz_start_button.setOnClickListener { presenter.startQuizIfTermsAccepted() }

        quiz_leaderboard_button.setOnClickListener { presenter.openLeaderboard() }

        // A checked box gives an enabled, fully opaque button. An unchecked box gives a disabled
        // button at alpha 0.5. Before the first click, the button's state comes from the layout.
        quiz_checkbox_terms_conditions.setOnClickListener {
            quiz_start_button.isEnabled = isTermsAccepted()
            quiz_start_button.alpha = if (isTermsAccepted()) 1f else 0.5f
        }

        // Runs only after the presenter is attached and all listeners are set, so any callback it
        // triggers finds a ready view.
        presenter.loadFirstQuiz()

        isViewCreated = true
    }

    private fun createHelpButton(helpUrl: String) {
        quiz_how_to_play_button.setOnClickListener { startActivity(createHelpIntent(helpUrl)) }
    }

    private fun createHelpIntent(url: String): Intent {
        return FragmentActivityIntentBuilder(context, PageFragment::class.java)
                .putStringExtra("param_url", url)
                .putBooleanExtra("param_javascript", false)
                .setTitle(getString(R.string.quiz_start_how_to_play))
                .build()
    }

    private fun createClickableTermsConditions(termsUrl : String) {
        // The span opens the terms page on click and drops the default link underline while
        // keeping the other link styling.
        val termsSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(createTermsConditionsIntent(termsUrl));
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.setUnderlineText(false)
            }
        }

        // The whole current text goes to the presenter, which decides which range carries the
        // span. Setting LinkMovementMethod is what lets a ClickableSpan in a TextView receive
        // taps.
        val termsText = quiz_start_terms_conditions_textview.text.toString()
        quiz_start_terms_conditions_textview.text = presenter.createSpanFor(termsText, termsSpan)
        quiz_start_terms_conditions_textview.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun createTermsConditionsIntent(url: String): Intent {
        // Same page setup as the help intent, differing only in the URL and the terms title.
        return FragmentActivityIntentBuilder(context, PageFragment::class.java)
                .putStringExtra("param_url", url)
                .putBooleanExtra("param_javascript", false)
                .setTitle(getString(R.string.pref_title_tandc))
                .build()
    }

    fun hideProgress() {
        quiz_start_progress.visibility = View.GONE
    }

    // With a null activity, the setup is skipped. With a host that is not an AppCompatActivity,
    // the cast throws ClassCastException.
    private fun setupToolbar() {
        (activity as AppCompatActivity?)?.setSupportActionBar(toolbar_quiz_start)

        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowTitleEnabled(false)
    }
}
