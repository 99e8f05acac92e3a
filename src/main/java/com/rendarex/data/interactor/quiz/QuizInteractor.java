/*
 * Declares quiz operations: a notifications setting, quiz and question lookup by id, answer
 * submission, leaderboard queries and access to the shared Preferences.
 */
package com.rendarex.data.interactor.quiz;

import com.rendarex.data.client.model.v2.response.LeaderboardResult;
import com.rendarex.data.client.model.v2.response.Question;
import com.rendarex.data.client.model.v2.response.Quiz;
import com.rendarex.data.client.model.v2.response.QuizResponse;
import com.rendarex.data.helper.Preferences;

import io.reactivex.Flowable;
import io.reactivex.Single;

public interface QuizInteractor {

    void enableNotifications();

    boolean getNotificationsEnabled();

    Single<Quiz> getFirstQuiz();

    Single<Quiz> getQuizById(int quizId);

    Flowable<Question> getQuestionsById(int quizId);

    /**
     * Submits one answer identified by quiz, question and answer ids, together with the rank and
     * ladderQuizKey strings, and yields a single response.
     */
    Single<QuizResponse> sendAnswer(int quizId, int questionId, int answerId, String rank, String ladderQuizKey);

    Flowable<LeaderboardResult> getLeaderboardResults(int quizId);

    Single<LeaderboardResult> getUserRank(int quizId);

    Preferences getPreferences();
}
