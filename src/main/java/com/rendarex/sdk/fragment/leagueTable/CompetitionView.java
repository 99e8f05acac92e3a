/*
 * Declares the single callback a presenter uses to hand the view one competition at a time.
 */
package com.rendarex.sdk.fragment.leagueTable;

import com.rendarex.common.mvp.MvpView2;
import com.rendarex.data.client.model.v2.response.Competition;

public interface CompetitionView extends MvpView2 {

    void addCompetition(Competition competition);
}
