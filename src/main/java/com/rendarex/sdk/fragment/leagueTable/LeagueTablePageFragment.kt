/*
 * Shows one competition's league table as a vertical list. newInstance stores the competition id
 * and name in the arguments, and onCreate reads them back. onViewCreated fills the header, wires
 * up the list and the refresh button, and asks a LeagueTablePagePresenter to load entries. Entries
 * arrive one at a time through addTableEntry, which hides the spinner and appends to the adapter.
 * Every load clears the adapter first, so the new table replaces the old rows instead of following
 * them.
 */
package com.rendarex.sdk.fragment.leagueTable

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.rendarex.common.fragment.CliveFragment
import com.rendarex.data.client.model.v2.response.LeagueTableEntry
import com.rendarex.sdk.AppResources
import com.rendarex.sdk.adapter.LeagueTableEntryAdapter

class LeagueTablePageFragment : CliveFragment(), LeagueTableView {

    private var competitionId: Int = 0
    private var isViewCreated: Boolean = false
    private lateinit var presenter: LeagueTablePagePresenter
    private var competitionName = ""

    /**
     * Belongs to the fragment rather than the view, so it keeps its rows when the view is
     * recreated; onViewCreated clears it before loading.
     */
    val adapter = LeagueTableEntryAdapter()

    private fun setupToolbar() {
        val supportActivity = activity as AppCompatActivity?
        supportActivity?.setSupportActionBar(view!!.findViewById(AppResources.IdRes.toolbar_league_table))
        // configure the support action bar
        supportActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActivity?.supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActivity?.supportActionBar?.setTitle(AppResources.StringRes.league_table_title)
    }

    /**
     * The spinner is hidden on every entry, but only the first call changes what is visible.
     */
    override fun addTableEntry(entry: LeagueTableEntry) {
        val progressBar = view!!.findViewById<ProgressBar>(AppResources.IdRes.league_table_progress)
        progressBar.visibility = ProgressBar.GONE

        adapter.addEntry(entry)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments both fields keep their defaults. Missing keys fall back to id 0 and an
        // empty name, and those values are used as they are.
        arguments?.also {
            competitionId = it.getInt("competition_id", 0)
            competitionName = it.getString("competition_name", "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppResources.LayoutRes.fragment_league_table_page, container, false)
    }

    override fun onDestroyView() {
        presenter.stop()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        presenter = LeagueTablePagePresenter().apply { attachView(this@LeagueTablePageFragment) }
        this.view!!.findViewById<TextView>(AppResources.IdRes.header_league).text = competitionName

        this.view!!.findViewById<RecyclerView>(AppResources.IdRes.league_recycler_view).let {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            it.adapter = adapter
        }

        // Refresh empties the list and shows the spinner again; addTableEntry hides it when the
        // first new entry arrives.
        this.view!!.findViewById<Button>(AppResources.IdRes.league_refresh_button).setOnClickListener {
            adapter.clearEntries()

            val progressBar = this.view!!.findViewById<ProgressBar>(AppResources.IdRes.league_table_progress)
            progressBar.visibility = ProgressBar.VISIBLE

            presenter.loadLeagueTable(competitionId)
        }

        // Drops rows left in the adapter by an earlier view of this fragment, so the reload does
        // not duplicate them.
        adapter.clearEntries()
        presenter.loadLeagueTable(competitionId)
        isViewCreated = true
    }

    companion object {
        /**
         * Called by LeagueTablePagerAdapter.getItem. The bundle keys must match the ones read in
         * onCreate.
         */
        fun newInstance(competitionId: Int, competitionName: String): LeagueTablePageFragment {
            return LeagueTablePageFragment().apply {
                arguments = Bundle().apply {
                    this.putInt("competition_id", competitionId)
                    this.putString("competition_name", competitionName)
                }
            }
        }
    }
}
