/*
 * Contract for streaming all competitions, and the league table rows of one competition chosen by
 * its id.
 */
package com.rendarex.data.interactor.leagueTable;

import com.rendarex.data.client.model.v2.response.Competition;
import com.rendarex.data.client.model.v2.response.LeagueTableEntry;

import io.reactivex.Flowable;

public interface LeagueTableInteractor {
    Flowable<Competition> getAllCompetitions();
    Flowable<LeagueTableEntry> getLeagueTableByCompetition(int competitionId);
}
