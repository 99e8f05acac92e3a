/*
 * Keeps the competitions shown as pager tabs, in arrival order. Each page is a new
 * LeagueTablePageFragment built from the competition's id and name, and the name is also the tab
 * title.
 */
package com.rendarex.sdk.fragment.leagueTable

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.rendarex.data.client.model.v2.response.Competition

class LeagueTablePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    private val pages: MutableList<Competition> = mutableListOf()

    fun addCompetition(competition: Competition) {
        pages.add(competition)
        // Makes the pager and its tab layout pick up the new count.
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return pages.count()
    }

    override fun getItem(position: Int): Fragment {
        return LeagueTablePageFragment.newInstance(pages[position].id, pages[position].name)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return pages[position].name
    }

}
