/*
 * Callbacks that OrderItemsPresenter drives after a load. Groups and items come only on success,
 * and actionCompleted follows every outcome, including empty and failed loads.
 */
package com.rendarex.sdk.fragment.orderItems;

import com.rendarex.common.mvp.StateView;
import com.rendarex.data.model.OrderItem;
import com.rendarex.data.model.RedemptionGroup;

import java.util.List;

public interface OrderItemsView extends StateView {
    void addOrderItems(List<OrderItem> orderItemList);

    void addRedemptionGroups(List<RedemptionGroup> redemptionGroups);

    void actionCompleted();

}
