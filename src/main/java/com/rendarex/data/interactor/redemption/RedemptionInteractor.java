/*
 * Declares immediate redemption of one order item, bulk redemption of saved items, and scheduling
 * of a deferred redemption for a list of item ids.
 */
package com.rendarex.data.interactor.redemption;

import com.rendarex.data.client.model.SyncResponse;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

public interface RedemptionInteractor {
    Single<SyncResponse> redeemOrderItem(String orderItemId, String rspCode, String redemptionTime);

    Flowable<SyncResponse> redeemSavedOrderItems();

    void scheduleRedemption(List<Integer> orderItemId, String rspCode);
}
