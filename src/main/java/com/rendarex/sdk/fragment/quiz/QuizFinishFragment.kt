/*
 * Shows the end-of-quiz screen and routes its buttons to login, notification enabling, results,
 * leaderboard and closing the activity. The quiz id comes from the host activity's intent and goes
 * to the presenter and to the results and leaderboard screens. QuizFinishPresenter is created and
 * attached in onViewCreated and asked for its data right away; it answers through the QuizMainView
 * methods, which toggle buttons and fill in the score and time. It is stopped in onDestroyView.
 */
package com.rendarex.sdk.fragment.quiz

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.rendarex.common.fragment.CliveFragment
import com.rendarex.sdk.AppResources
import com.rendarex.sdk.activity.login.LoginActivity
import com.rendarex.sdk.activity.quiz.QuizLeaderboardActivity
import com.rendarex.sdk.activity.quiz.QuizResultsActivity

class QuizFinishFragment : CliveFragment(), QuizMainView {

    companion object {
        fun create(): QuizFinishFragment {
            return QuizFinishFragment()
        }
    }

    /**
     * Stays -1 only when the activity, its intent or its extras are null; extras without "quiz_id"
     * give 0 from getInt.
     */
    private var quizId = -1
    private var isViewCreated = false
    private lateinit var presenter: QuizFinishPresenter

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? = inflater.inflate(
        AppResources.LayoutRes.fragment_quiz_finished,
        container,
        false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        presenter = QuizFinishPresenter()
        // Attached before the load calls below, so their callbacks find a view.
        presenter.attachView(this)
        quizId = activity?.intent?.extras?.getInt("quiz_id") ?: -1
        view.findViewById<Button>(AppResources.IdRes.quiz_finish_register_button)!!
            .setOnClickListener { startLoginActivity() }

        view.findViewById<Button>(AppResources.IdRes.quiz_finish_notification_button)!!
            .setOnClickListener { presenter.enableNotifications() }

        view.findViewById<Button>(AppResources.IdRes.quiz_finish_results_button)!!
            .setOnClickListener { startResultsActivity() }

        view.findViewById<Button>(AppResources.IdRes.quiz_finish_leaderboard_button)!!
            .setOnClickListener { startLeaderboardActivity() }

        view.findViewById<Button>(AppResources.IdRes.quiz_finish_close_button)!!
            .setOnClickListener { activity?.finish() }

        // Four separate requests: finish state, notification state, results availability and the
        // user's rank for this quiz.
        presenter.loadFinishState()
        presenter.hideNotificationButtonIfEnabled()
        presenter.checkResultsAvailable(quizId)
        presenter.loadUserRank(quizId)
        isViewCreated = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that comes back with RESULT_OK reloads the finish state, whatever its request
        // code, including the login started with code 25.
        if (resultCode == Activity.RESULT_OK) {
            presenter.loadFinishState()
        }
    }

    override fun onDestroyView() {
        // Stopping first keeps presenter callbacks, all of which use view!!, off a view that is
        // being torn down.
        presenter.stop()
        super.onDestroyView()
    }

    override fun showRegisterButton() {
        view!!.findViewById<Button>(AppResources.IdRes.quiz_finish_register_button)!!
            .visibility =
            View.VISIBLE
    }

    override fun hideRegisterButton() {
        // INVISIBLE keeps the button's space in the layout, so the other buttons do not shift.
        view!!.findViewById<Button>(AppResources.IdRes.quiz_finish_register_button)!!
            .visibility =
            View.INVISIBLE
    }

    override fun notificationsEnabled() {
        hideNotificationButton()
        // The notification button is hidden first, then a long Snackbar on the results layout
        // confirms the change.
        Snackbar.make(view!!.findViewById<RelativeLayout>(AppResources.IdRes.quiz_results_layout)!!,
            getString(AppResources.StringRes.quiz_finish_notifications_enabled),
            Snackbar.LENGTH_LONG).show()
    }

    override fun hideNotificationButton() {
        view!!.findViewById<Button>(AppResources.IdRes.quiz_finish_notification_button)!!
            .visibility =
            View.INVISIBLE
    }

    override fun enableResultsButton() {
        // Turns the results button on at full opacity and removes the stay-tuned row.
        view!!.findViewById<Button>(AppResources.IdRes.quiz_finish_results_button)!!.isEnabled = true
        view!!.findViewById<Button>(AppResources.IdRes.quiz_finish_results_button)!!.alpha = 1f
        view!!.findViewById<LinearLayout>(AppResources.IdRes.quiz_stay_tuned_layout)!!.visibility = View.GONE
    }

    override fun getFinishData() {
        // A negative quiz id, such as the default -1, skips the rank request.
        if (quizId >= 0) {
            presenter.loadUserRank(quizId)
        }
    }

    override fun showUserRank(correctAnswers: Int, questionsTotal: Int, time: String) {
        view!!.findViewById<LinearLayout>(AppResources.IdRes.quiz_finish_time_layout)!!.visibility = View.VISIBLE
        view!!.findViewById<LinearLayout>(AppResources.IdRes.quiz_finish_score_layout)!!.visibility = View.VISIBLE
        view!!.findViewById<TextView>(AppResources.IdRes.quiz_finish_time)!!.text = time
        // For 7 correct answers out of 10, quiz_score_slash is formatted with 7 and 10; the time
        // string is shown as given.
        view!!.findViewById<TextView>(AppResources.IdRes.quiz_finish_correct_answers)!!.text = context?.getString(
            AppResources.StringRes.quiz_score_slash,
            correctAnswers,
            questionsTotal)
    }

    /**
     * Requires an AppCompatActivity host; sets toolbar_quiz_finish as the action bar with an up
     * arrow and no title.
     */
    private fun setupToolbar() {
        (activity as AppCompatActivity?)?.setSupportActionBar(view!!.findViewById<Toolbar>(
            AppResources.IdRes.toolbar_quiz_finish))
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    private fun startLoginActivity() {
        val loginIntent = Intent(activity, LoginActivity::class.java)
        // Started for a result, so onActivityResult can reload the finish state after login.
        startActivityForResult(loginIntent, 25, null)
    }

    private fun startResultsActivity() {
        val i = Intent(context, QuizResultsActivity::class.java)
        // Both screens receive the same quiz_id extra that this fragment read, -1 included.
        i.putExtra("quiz_id", quizId)
        startActivity(i)
    }

    private fun startLeaderboardActivity() {
        val i = Intent(context, QuizLeaderboardActivity::class.java)
        i.putExtra("quiz_id", quizId)
        startActivity(i)
    }
}
