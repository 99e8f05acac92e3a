/*
 * Reads all competitions, and a league table for one competition, through the injected V3 service
 * and returns its Singles unchanged; both fields are injected in init, so RendaRexData.component
 * must be ready before construction.
 */
package com.rendarex.data.repository.leagueTable

import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.response.CompetitionResponse
import com.rendarex.data.client.model.v2.response.LeagueTableResponse
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences
import io.reactivex.Single
import javax.inject.Inject

class LeagueTableRepository {

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    /**
     * This must run before any fetch, since reading an unset lateinit field throws.
     */
    init {
        RendaRexData.component.inject(this)
    }

    fun getAllCompetitions(): Single<CompetitionResponse> {
        return rendaRexApiServiceV3.getAllCompetitions()
    }

    fun getLeagueTableByCompetition(competitionId: Int): Single<LeagueTableResponse> {
        return rendaRexApiServiceV3.getLeagueTableByCompetition(competitionId)
    }
}
