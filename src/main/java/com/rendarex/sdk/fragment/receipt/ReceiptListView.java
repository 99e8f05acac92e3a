/*
 * Callbacks ReceiptListPresenter uses to replace the shown orders, signal a finished fetch and
 * show a message.
 */
package com.rendarex.sdk.fragment.receipt;

import com.rendarex.common.mvp.StateView;
import com.rendarex.data.model.Order;

import java.util.List;

public interface ReceiptListView extends StateView {
  void addOrders(List<Order> orders);

  void clearOrders();

  void actionCompleted();

  void showMessage(String message);
}
