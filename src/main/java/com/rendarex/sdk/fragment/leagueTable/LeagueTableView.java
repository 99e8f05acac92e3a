/*
 * Declares the single callback a presenter uses to hand the view one league table entry at a time.
 */
package com.rendarex.sdk.fragment.leagueTable;

import com.rendarex.common.mvp.MvpView2;
import com.rendarex.data.client.model.v2.response.LeagueTableEntry;

public interface LeagueTableView extends MvpView2 {

    void addTableEntry(LeagueTableEntry tableEntry);
}
