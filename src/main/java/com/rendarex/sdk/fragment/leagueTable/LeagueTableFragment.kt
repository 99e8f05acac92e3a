/*
 * Hosts a tabbed pager of league tables. When the view is created it sets up the toolbar, attaches
 * a LeagueTablePresenter and asks it for competitions. Each competition the presenter delivers
 * becomes a new tab through the pager adapter. The adapter is built in onCreateView, so it exists
 * before onViewCreated starts loading. The presenter is stopped in onDestroyView before the base
 * class tears down the view.
 */
package com.rendarex.sdk.fragment.leagueTable

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import com.rendarex.common.fragment.CliveFragment
import com.rendarex.data.client.model.v2.response.Competition
import com.rendarex.sdk.AppResources

class LeagueTableFragment : CliveFragment(), CompetitionView {

    private var isViewCreated: Boolean = false
    private lateinit var leagueTablePagerAdapter: LeagueTablePagerAdapter
    private lateinit var presenter: LeagueTablePresenter

    private fun setupToolbar() {
        val supportActivity = activity as AppCompatActivity?
        supportActivity?.setSupportActionBar(view!!.findViewById(AppResources.IdRes.toolbar_league_table))
        // configure the support action bar
        supportActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActivity?.supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActivity?.supportActionBar?.setTitle(AppResources.StringRes.league_table_title)
    }

    /**
     * Called on the main thread once per competition. The first arrival hides the spinner, and
     * later calls leave it hidden.
     */
    override fun addCompetition(competition: Competition) {
        leagueTablePagerAdapter.addCompetition(competition)

        val progressBar = view!!.findViewById<ProgressBar>(AppResources.IdRes.league_pager_progress)
        progressBar.visibility = ProgressBar.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Built here so it exists before loadCompetitions can deliver anything. It uses the child
        // fragment manager because its pages are fragments nested in this one.
        leagueTablePagerAdapter = LeagueTablePagerAdapter(childFragmentManager)
        return inflater.inflate(AppResources.LayoutRes.fragment_league_table, container, false)
    }

    override fun onDestroyView() {
        presenter.stop()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        // A new presenter is made each time the view is created, so a recreated view starts a
        // fresh load of competitions.
        presenter = LeagueTablePresenter().apply { attachView(this@LeagueTableFragment) }
        presenter.loadCompetitions()
        isViewCreated = true

        val pager = this.view!!.findViewById<ViewPager>(AppResources.IdRes.pager)
        pager.adapter = leagueTablePagerAdapter

        this.view!!.findViewById<TabLayout>(AppResources.IdRes.tab_layout).setupWithViewPager(this.view!!.findViewById(AppResources.IdRes.pager))
    }

    companion object {
        fun create(): LeagueTableFragment {
            return LeagueTableFragment()
        }
    }
}
