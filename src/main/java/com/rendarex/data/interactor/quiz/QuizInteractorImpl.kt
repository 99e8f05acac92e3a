/*
 * Fronts a QuizRepository created per instance, turning its list-shaped responses into item
 * streams and passing the other calls through. Quiz and leaderboard calls return Rx types that do
 * nothing until subscribed, while the preference and notification calls act at once.
 */
package com.rendarex.data.interactor.quiz

import com.rendarex.data.client.model.v2.request.DeviceAnswerRequest
import com.rendarex.data.client.model.v2.response.LeaderboardResult
import com.rendarex.data.client.model.v2.response.Question
import com.rendarex.data.client.model.v2.response.Quiz
import com.rendarex.data.client.model.v2.response.QuizResponse
import com.rendarex.data.helper.Preferences
import com.rendarex.data.repository.quiz.QuizRepository

import io.reactivex.Flowable
import io.reactivex.Single

class QuizInteractorImpl : QuizInteractor {

    internal var quizRepository: QuizRepository

    init {
        quizRepository = QuizRepository()
    }

    override fun getPreferences(): Preferences {
        return quizRepository.preferences
    }

    override fun getQuizById(quizId: Int): Single<Quiz> {
        return quizRepository.getQuizById(quizId)
    }

    override fun getQuestionsById(quizId: Int): Flowable<Question> {
        // Unpacks the single response into one emission per item, in list order; an empty list
        // completes without emitting.
        return quizRepository.getQuestionsById(quizId).flatMapPublisher {
            Flowable.fromIterable(
                it.items
            )
        }
    }

    override fun sendAnswer(
        quizId: Int,
        questionId: Int,
        answerId: Int,
        shownAt: String,
        answeredAt: String
    ): Single<QuizResponse> {
        // Only the answer id and its two timestamps go into the request body object; the quiz and
        // question ids are passed beside it.
        val request = DeviceAnswerRequest(answerId, shownAt, answeredAt)
        return quizRepository.sendAnswer(
            quizId,
            questionId,
            request
        )
    }

    override fun getFirstQuiz(): Single<Quiz> {
        // Takes the first quiz of the list; if the list is empty, the Single fails with
        // NoSuchElementException instead of emitting.
        return quizRepository.getQuizList().flatMapPublisher { Flowable.fromIterable(it.items) }
            .firstOrError()
    }

    override fun getLeaderboardResults(quizId: Int): Flowable<LeaderboardResult> {
        return quizRepository.getLeaderboardResults(quizId).flatMapPublisher {
            // Caps the stream at the first ten entries and cancels upstream after the tenth;
            // shorter lists emit all they have.
            Flowable.fromIterable(it.items)
        }.take(10)
    }

    override fun getUserRank(quizId: Int): Single<LeaderboardResult> {
        return quizRepository.getUserRank(quizId)
    }

    override fun enableNotifications() {
        quizRepository.enableNotifications()
    }

    override fun getNotificationsEnabled(): Boolean {
        // Reads the flag from the repository's preferences, the same object that getPreferences
        // returns.
        return quizRepository.preferences.areNotificationsEnabled
    }

}
