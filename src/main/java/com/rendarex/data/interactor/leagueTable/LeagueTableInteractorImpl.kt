/*
 * Turns each single response from LeagueTableRepository into a Flowable of its items, for both
 * league tables and competitions.
 */
package com.rendarex.data.interactor.leagueTable

import com.rendarex.data.client.model.v2.response.Competition
import com.rendarex.data.client.model.v2.response.LeagueTableEntry
import com.rendarex.data.repository.leagueTable.LeagueTableRepository

import io.reactivex.Flowable

class LeagueTableInteractorImpl : LeagueTableInteractor {

    var leagueTableRepository: LeagueTableRepository = LeagueTableRepository()

    /**
     * flatMapPublisher emits each entry of the response's items in order; an empty list completes
     * without emitting, and a failed request surfaces as an error.
     */
    override fun getLeagueTableByCompetition(competitionId: Int): Flowable<LeagueTableEntry> =
        leagueTableRepository.getLeagueTableByCompetition(competitionId).flatMapPublisher { Flowable.fromIterable(it.items) }


    override fun getAllCompetitions(): Flowable<Competition> =
        leagueTableRepository.getAllCompetitions().flatMapPublisher { Flowable.fromIterable(it.items) }
}
