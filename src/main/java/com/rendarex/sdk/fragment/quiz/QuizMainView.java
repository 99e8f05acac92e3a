/*
 * View contract for a quiz main screen: rank display, toggling the register and notification
 * buttons, and enabling results.
 */
package com.rendarex.sdk.fragment.quiz;

import com.rendarex.common.mvp.MvpView2;

public interface QuizMainView extends MvpView2 {
    void showUserRank(int userRank, int position, String displayName);

    void showRegisterButton();

    void hideRegisterButton();

    void enableResultsButton();

    void getFinishData();

    void notificationsEnabled();

    void hideNotificationButton();
}
