/*
 * View contract that receives league table entries one at a time from the presenter.
 */
package com.rendarex.sdk.fragment.leagueTable

import com.rendarex.common.mvp.MvpView2
import com.rendarex.data.client.model.v2.response.LeagueTableEntry

interface LeagueTableView: MvpView2 {
    fun addTableEntry(entry: LeagueTableEntry)
}
