/*
 * Declares one remote purchase call keyed by an owner user id, which streams Order results.
 */
package com.rendarex.data.interactor.remotePurchase;

import com.rendarex.data.model.Order;

import io.reactivex.Flowable;

public interface RemotePurchaseInteractor {
    Flowable<Order> remotePurchase(String ownerUserId);
}
