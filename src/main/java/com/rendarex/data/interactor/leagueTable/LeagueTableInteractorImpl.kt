package com.rendarex.data.interactor.leagueTable

import com.rendarex.data.client.model.v2.response.Competition
import com.rendarex.data.client.model.v2.response.LeagueTableEntry
import com.rendarex.data.repository.leagueTable.LeagueTableRepository

import io.reactivex.g

class LeagueTableInteractorImpl : LeagueTableInteractor {

    /**
     * Public and mutable so a different repository can be assigned.
     */
    var leagueTableRepository: LeagueTableRepository = LeagueTableRepository()

    /**
     * The response's items list is flattened so each table entry is emitted on its own.
     */
    override fun getLeagueTableByCompetition(competitionId: Int): g<LeagueTableEntry> =
        leagueTableRepository.getLeagueTableByCompetition(competitionId).b { g.a(it.items) }


    override fun getAllCompetitions(): g<Competition> =
        leagueTableRepository.getAllCompetitions().b { g.a(it.items) }
}
