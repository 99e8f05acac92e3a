/*
 * Callbacks the basket presenter drives: list contents, empty state, credit visibility and
 * balance, shipping, total, deletion notice and applied-credit state.
 */
package com.rendarex.sdk.fragment.basket;

import com.rendarex.common.mvp.MvpView2;
import com.rendarex.data.database.model.BasketItem;

import java.math.BigDecimal;
import java.util.List;

public interface BasketView extends MvpView2 {
    void showMessage(String message);

    void showBasketItem(List<BasketItem> basketItemList);

    /**
     * hasItems is false exactly when the loaded list is empty.
     */
    void showBasketList(boolean hasItems);

    void presentCreditSystem(boolean visible);

    void showCredit(BigDecimal credit);

    void presentShipping(boolean hasShipping, BigDecimal shippingCost);

    void presentTotal(BigDecimal total);

    void showDeleteItemMessage(BasketItem item);

    void presentCreditApplied(boolean applied);
}
