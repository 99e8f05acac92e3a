package com.rendarex.data.interactor.order;

import com.rendarex.data.model.Order;
import com.rendarex.data.model.OrderItem;
import com.rendarex.data.model.RedemptionGroup;

import io.reactivex.k;
import io.reactivex.w;

import java.util.List;

public interface OrderInteractor {

    /**
     * Order items of the given record type that pass a status rule for that type.
     */
    k<List<OrderItem>> getOrderItemListObservable(int recordType);

    /**
     * Total quantity of items still to collect.
     */
    w<Integer> getOrderItemsToCollectCount();

    k<List<Order>> getOrderList();

    k<List<RedemptionGroup>> getRedemptionGroupList();

}
