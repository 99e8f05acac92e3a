/*
 * View contract through which the presenter hands each loaded competition to its screen.
 */
package com.rendarex.sdk.fragment.leagueTable

import com.rendarex.common.mvp.MvpView2
import com.rendarex.data.client.model.v2.response.Competition

interface CompetitionView: MvpView2 {

    fun addCompetition(competition: Competition)
}
