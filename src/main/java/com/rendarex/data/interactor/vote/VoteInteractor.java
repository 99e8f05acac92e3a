package com.rendarex.data.interactor.vote;

import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.Question;

import io.reactivex.functions.Function;
import io.reactivex.g;

import java.util.List;

import org.a.b;

public class VoteInteractor {

    AlriZaApiService apiService;

    Preferences preferences;

    public VoteInteractor() {
        // The API service and preferences fields are null until this injection runs, so nothing in
        // the constructor may use them before it.
        RendaRexData.getComponent().inject(this);
    }

    public g<Question> getQuestions() {
        // The user, selected event and selected venue ids are read at call time, so a later
        // selection change affects only later calls.
        return apiService
                        .getPollingQuestion(preferences.getUserId(), preferences.getSelectedEventId(), preferences.getSelectedVenueId())
                        .b(new Function<List<Question>, b<Question>>() {
                            @Override public b<Question> apply(List<Question> questions)
                                    throws Exception {
                                // Emits each question of the returned list as its own item; an
                                // empty list gives an empty stream.
                                return g.a(questions);
                            }
                        });
    }

    public g<Question> saveAnswer(int questionId, int answerId) {
        return apiService
                .registerPollingVote(questionId, answerId);
    }

}
