/*
 * Callbacks a receipt detail screen offers its presenter: showing an order, errors, order and
 * refund loading, refund success, hiding loading and closing.
 */
package com.rendarex.sdk.fragment.receiptDetail;

import com.rendarex.common.mvp.MvpView2;
import com.rendarex.data.model.Order;

public interface ReceiptDetailView extends MvpView2 {

    void updateViews(Order order);

    void showError(String msg, boolean dismissable);

    void showOrderLoading();

    void showRefundSuccess(String msg);

    void showRefundLoading();

    void hideLoading();

    void finish();
}
