/*
 * Wraps the quiz endpoints of RendaRexApiServiceV3 and one notifications flag in Preferences, with
 * both fields filled by injection when the object is built. Each network method returns the
 * service's Single unchanged, so errors reach the subscriber as the service emits them.
 */
package com.rendarex.data.repository.quiz

import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.request.DeviceAnswerRequest
import com.rendarex.data.client.model.v2.response.LeaderboardListResponse
import com.rendarex.data.client.model.v2.response.LeaderboardResult
import com.rendarex.data.client.model.v2.response.QuestionListResponse
import com.rendarex.data.client.model.v2.response.Quiz
import com.rendarex.data.client.model.v2.response.QuizListResponse
import com.rendarex.data.client.model.v2.response.QuizResponse
import com.rendarex.data.di.RendaRexData
import com.rendarex.data.helper.Preferences

import io.reactivex.Single

import javax.inject.Inject

/**
 * @suppress
 */
internal class QuizRepository {

    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    @Inject
    lateinit var preferences: Preferences

    init {
        RendaRexData.component.inject(this)
    }

    fun enableNotifications() {
        // Only ever sets the flag to true; nothing in this class turns notifications off.
        preferences.setAreNotificationsEnabled(true)
    }

    fun getLeaderboardResults(id: Int): Single<LeaderboardListResponse> = rendaRexApiServiceV3.getLeaderboardById(id)

    fun getQuestionsById(id: Int): Single<QuestionListResponse> = rendaRexApiServiceV3.getQuestionsById(id)

    fun getQuizById(id: Int): Single<Quiz> = rendaRexApiServiceV3.getQuizById(id)

    fun getQuizList(): Single<QuizListResponse> = rendaRexApiServiceV3.getQuizList()

    fun getUserRank(id: Int): Single<LeaderboardResult> = rendaRexApiServiceV3.getUserRankById(id)

    /**
     * The service takes the answer body first and the two ids after it, so the order differs from
     * this method's own parameters.
     */
    fun sendAnswer(
            quizId: Int,
            questionId: Int,
            answer: DeviceAnswerRequest
    ): Single<QuizResponse> = rendaRexApiServiceV3.postAnswer(answer, quizId, questionId)

}
