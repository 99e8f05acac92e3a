/*
 * Fetches the polling questions for the user, event and venue held in Preferences and turns the
 * returned list into a stream of single questions. It also sends one vote for a question. Both
 * methods use apiService and preferences, which the component's inject call sets in the
 * constructor, so that call must succeed before either method is used.
 */
package com.rendarex.data.interactor.vote;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.Question;

import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import java.util.List;

import org.reactivestreams.Publisher;

public class VoteInteractor {

    AlriZaApiService apiService;

    Preferences preferences;

    public VoteInteractor() {
        RendaRexData.getComponent().inject(this);
    }

    public Flowable<Question> getQuestions() {
        return apiService
                        .getPollingQuestion(preferences.getUserId(), preferences.getSelectedEventId(), preferences.getSelectedVenueId())
                        .flatMap(new Function<List<Question>, Publisher<Question>>() {
                            @Override public Publisher<Question> apply(List<Question> questions)
                                    throws Exception {
                                return Flowable.fromIterable(questions);
                            }
                        });
    }

    /**
     * Passes both ids to the service unchanged and returns its stream as is.
     */
    public Flowable<Question> saveAnswer(int questionId, int answerId) {
        return apiService
                .registerPollingVote(questionId, answerId);
    }

}
