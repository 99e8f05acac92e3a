/*
 * View contract for a question screen: progress and error states, the questions for a quiz id, a
 * per-second timer update, advancing, and retrying a question.
 */
package com.rendarex.sdk.fragment.quiz;

import com.rendarex.common.mvp.MvpView2;
import com.rendarex.data.client.model.v2.response.Question;

import java.util.List;

public interface QuizQuestionView extends MvpView2 {
    void showProgress();

    void hideProgress();

    void error();

    void displayQuestions(final int quizId, final List<Question> questions);

    void updateSeconds(int seconds);

    void moveToNextQuestion();

    void retry(int quizId, int questionNumber, int secondsTaken);
}
