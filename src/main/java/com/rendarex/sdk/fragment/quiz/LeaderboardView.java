/*
 * View contract for a leaderboard screen: state switches, a LeaderboardResult to render, and the
 * user's rank with name, answer count and time.
 */
package com.rendarex.sdk.fragment.quiz;

import com.rendarex.common.mvp.MvpView2;
import com.rendarex.data.client.model.v2.response.LeaderboardResult;

public interface LeaderboardView extends MvpView2 {
    void hideProgress();

    void showEmptyView();

    void showLeaderboard();

    void displayResults(LeaderboardResult result);

    void displayUserRank(int totalPlayers, String displayName, String correctAnswers, String time);
}
