/*
 * Shows a quiz leaderboard screen. It reads the quiz id from the host activity's intent, creates a
 * LeaderboardPresenter, attaches itself as the presenter's view and asks for both the board and
 * the user's own rank. The presenter answers through the LeaderboardView callbacks here, which add
 * rows to the LeaderboardAdapter, fill the separate current-user cell and switch between the
 * progress, list and empty states. Both lateinit fields are set in onViewCreated, and the
 * presenter is stopped in onDestroyView.
 */
package com.rendarex.sdk.fragment.quiz

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.rendarex.common.fragment.CliveFragment
import com.rendarex.data.client.model.v2.response.LeaderboardResult
import com.rendarex.sdk.R
import com.rendarex.sdk.adapter.LeaderboardAdapter
import kotlinx.android.synthetic.main.fragment_quiz_leaderboard.*

class QuizLeaderboardFragment : CliveFragment(), LeaderboardView {

    private lateinit var presenter: LeaderboardPresenter
    private lateinit var leaderboardAdapter: LeaderboardAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quiz_leaderboard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()

        presenter = LeaderboardPresenter()
        presenter.attachView(this)

        // getInt returns 0 when extras exist but the key is missing, so only absent extras give -1
        // and skip both loads; a quiz id of 0 still loads.
        val quizID = activity?.intent?.extras?.getInt("quiz_id") ?: -1
        if (quizID >= 0) {
            presenter.loadLeaderboard(quizID)
            presenter.loadUserRank(quizID)
        }

        leaderboardAdapter = LeaderboardAdapter(requireContext(), R.layout.quiz_leaderboard_cell)
        quiz_leaderboard_listview.adapter = leaderboardAdapter
    }

    override fun onDestroyView() {
        presenter.stop()
        super.onDestroyView()
    }

    private fun setupToolbar() {
        val activity = activity as AppCompatActivity?
        activity?.setSupportActionBar(view?.findViewById(R.id.toolbar_quiz_leaderboard))
        activity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity?.supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun displayResults(result: LeaderboardResult) {
        leaderboardAdapter.addResult(result)
    }

    override fun displayUserRank(rank: Int, firstName: String?, lastName: String?, time: String?) {
        // A rank of 0 or below leaves the rank row and the personal cell untouched, so an unranked
        // user gets no entry of their own.
        if (rank > 0) {
            leaderboard_rank_layout.visibility = View.VISIBLE

            leaderboard_my_cell.visibility = View.VISIBLE
            current_user_rank_textview.text = rank.toString()

            val cell = leaderboard_my_cell
            // The personal cell's child TextViews are found by id, and the !! throws if any of
            // them is absent from the cell layout.
            cell.findViewById<TextView>(R.id.leaderboard_cell_rank_textview)!!.text = rank.toString()
            cell.findViewById<TextView>(R.id.leaderboard_cell_time_textview)!!.text = time

            // Without a last name only the first name is shown
            if (lastName.isNullOrEmpty()) {
                cell.findViewById<TextView>(R.id.leaderboard_cell_name_textview)!!.text = firstName
            } else {
                // When both names are present, they fill the two arguments of the
                // quiz_leaderboard_name resource; a detached fragment has a null context, which
                // makes the name null.
                val name = context?.getString(R.string.quiz_leaderboard_name, firstName, lastName)
                cell.findViewById<TextView>(R.id.leaderboard_cell_name_textview)!!.text = name
            }
        }
    }

    override fun hideProgress() {
        quiz_leaderboard_progress.visibility = View.GONE
    }

    override fun showLeaderboard() {
        leaderboard_main_layout.visibility = View.VISIBLE
        leaderboard_empty_textview.visibility = View.GONE
    }

    override fun showEmptyView() {
        leaderboard_main_layout.visibility = View.GONE
        leaderboard_empty_textview.visibility = View.VISIBLE
    }

    companion object {
        fun newInstance(): QuizLeaderboardFragment {
            return QuizLeaderboardFragment()
        }
    }
}
