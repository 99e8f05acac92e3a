/*
 * Fetches one countdown clock by id as an RxJava Single.
 */
package com.rendarex.data.interactor.countdown;

import com.rendarex.data.client.model.v2.response.CountdownClock;

import io.reactivex.Single;

public interface CountdownInteractor {
  Single<CountdownClock> getClockById(int pointId);
}
