/*
 * Declares two asynchronous loyalty operations, each answered by one Single: fetching a loyalty
 * group, and validating an event id with string parameters.
 */
package com.rendarex.data.interactor.loyalty;

import com.rendarex.data.client.model.v2.response.LoyaltyGroup;
import com.rendarex.data.client.model.v2.response.LoyaltyValidateResponse;

import io.reactivex.Single;

import java.util.Map;

public interface LoyaltyInteractor {

    Single<LoyaltyGroup> getLoyaltyGroup();

    Single<LoyaltyValidateResponse> validateLoyalty(int eventId, Map<String, String> params);

}
