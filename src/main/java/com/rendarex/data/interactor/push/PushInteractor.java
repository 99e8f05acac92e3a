/*
 * Contract for fetching the device's player id token and for registering a player id for push
 * delivery.
 */
package com.rendarex.data.interactor.push;

import com.rendarex.data.client.model.PushResponse;
import com.rendarex.data.client.model.v2.response.DeviceToken;

import io.reactivex.Flowable;
import io.reactivex.Single;

public interface PushInteractor {

    Single<DeviceToken> getPlayerIdToken();

    Flowable<PushResponse> registerForPush(String playerId);

}
