/*
 * Declares reactive order queries: item lists by record type, a count of items to collect, order
 * lists and redemption group lists.
 */
package com.rendarex.data.interactor.order;

import com.rendarex.data.model.Order;
import com.rendarex.data.model.OrderItem;
import com.rendarex.data.model.RedemptionGroup;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

public interface OrderInteractor {

    Maybe<List<OrderItem>> getOrderItemListObservable(int recordType);

    Single<Integer> getOrderItemsToCollectCount();

    Maybe<List<Order>> getOrderList();

    Maybe<List<RedemptionGroup>> getRedemptionGroupList();

}
