/*
 * Implements the loyalty operations on top of a repository it creates itself. The group call
 * reduces a repository response to its first item, and validation is passed straight through.
 */
package com.rendarex.data.interactor.loyalty;

import com.rendarex.data.client.model.v2.response.LoyaltyGroup;
import com.rendarex.data.client.model.v2.response.LoyaltyGroupResponse;
import com.rendarex.data.client.model.v2.response.LoyaltyValidateResponse;
import com.rendarex.data.repository.loyalty.LoyaltyRepository;

import io.reactivex.functions.Function;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.Map;

public class LoyaltyInteractorImpl implements LoyaltyInteractor {

    LoyaltyRepository loyaltyRepository = new LoyaltyRepository();

    @Override
    public Single<LoyaltyGroup> getLoyaltyGroup() {
        // Flattens the response's items and keeps only the first; an empty item list makes the
        // Single fail with NoSuchElementException instead of succeeding.
        return loyaltyRepository.getLoyaltyGroups()
                .flatMapPublisher(new Function<LoyaltyGroupResponse, Flowable<LoyaltyGroup>>() {
                    @Override
                    public Flowable<LoyaltyGroup> apply(LoyaltyGroupResponse loyaltyGroupResponse) throws Exception {
                        return Flowable.fromIterable(loyaltyGroupResponse.getItems());
                    }
                }).firstOrError();
    }

    @Override
    public Single<LoyaltyValidateResponse> validateLoyalty(int eventId, Map<String, String> params) {
        // Delegates unchanged, with the parameter map handed to the repository as given.
        return loyaltyRepository.validateLoyalty(eventId, params);
    }
}
