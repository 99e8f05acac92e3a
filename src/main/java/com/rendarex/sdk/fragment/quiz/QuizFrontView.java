/*
 * View contract for a quiz front screen: it reports whether terms were accepted, shows quiz
 * details, and is told which follow-on screen to open for a quiz id.
 */
package com.rendarex.sdk.fragment.quiz;

import com.rendarex.common.mvp.MvpView2;

public interface QuizFrontView extends MvpView2 {
    boolean isTermsAccepted();

    void showFrontPage(String quizName, String quizDescription, String imageUrl);

    void showProgress();

    void startQuiz(int quizId, String quizName, int questionCount, boolean isPracticeAttempt);

    void showUnavailablePage();

    void startLeaderboard(int quizId);

    void showResultsPage(int quizId);

    void showFinishPage(int quizId);
}
