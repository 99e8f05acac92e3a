/*
 * View contract for a result screen: user rank with a leaderboard flag, a DeviceAnswer to display,
 * an unattempted message, and prize button text.
 */
package com.rendarex.sdk.fragment.quiz;

import com.rendarex.common.mvp.MvpView2;
import com.rendarex.data.client.model.v2.response.DeviceAnswer;

public interface QuizResultView extends MvpView2 {
    void showUserRank(int userRank, int position, String displayName, boolean onLeaderboard);

    void error();

    void displayResultData(DeviceAnswer deviceAnswer);

    void hideProgress();

    void showUnattemptedMessage();

    void setupPrizeButton(String prizeText);
}
