/*
 * Shows the user's orders as a pull-to-refresh list and opens the detail screen for a tapped
 * order. ReceiptListPresenter does the fetching: it is created once in onCreate, attached and
 * started in onViewCreated, and stopped in onDestroyView, so each new view triggers a fresh load.
 * The presenter drives this view through ReceiptListView: showLoadingView first, then clearOrders
 * and addOrders on success, then actionCompleted, which picks between the sorted list and the
 * empty state.
 */
package com.rendarex.sdk.fragment.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rendarex.common.base.ViewStateManager;
import com.rendarex.common.fragment.CliveFragment;
import com.rendarex.common.view.EmptyView;
import com.rendarex.data.model.Order;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.activity.ReceiptDetailActivity;
import com.rendarex.sdk.adapter.OrderAdapter;

import java.util.Comparator;
import java.util.List;

public class ReceiptListFragment extends CliveFragment implements SwipeRefreshLayout.OnRefreshListener,
    AdapterView.OnItemClickListener, ReceiptListView {

  /**
   * Bound in onCreateView and set back to null by unbind in onDestroyView, so these fields are
   * only valid while the view exists.
   */
  @BindView(AppResources.IdRes.content_layout) SwipeRefreshLayout swipeRefreshLayout;
  @BindView(android.R.id.empty) EmptyView mEmptyLayout;
  /**
   * Null until onCreateView runs, which is why the show*View methods check it before use.
   */
  private ViewStateManager loadingViewDelegate;
  private View rootView;
  private OrderAdapter orderAdapter;
  private ReceiptListPresenter receiptPresenter;
  private Unbinder unbinder;

  public ReceiptListFragment() {
  }

  @Override
  public void actionCompleted() {
    // Runs after every fetch outcome, errors included; because clearOrders is only called on
    // success, a failed refresh keeps and re-sorts the previous list instead of showing the empty
    // state.
    if (orderAdapter.getCount() > 0) {
      showContentView();
      orderAdapter.sort(getDateComparator());
    } else {
      showEmptyView(AppResources.DrawableRes.empty_receipt, true, getString(AppResources.StringRes.empty_orders_title),
          getString(AppResources.StringRes.empty_orders));
    }
  }

  @Override public void addOrders(List<Order> orders) {
    orderAdapter.addAll(orders);
  }

  @Override public void clearOrders() {
    orderAdapter.clear();
  }

  /**
   * Orders by created date, newest first. Equal dates compare as equal, so ties keep their
   * existing order.
   */
  public Comparator<Order> getDateComparator() {
    return new Comparator<Order>() {
      // Example: created dates 200 and 100 give -1, so the order dated 200 comes first.
      public int compareByDate(Order left, Order right) {
        if (left.getCreatedDate() > right.getCreatedDate()) {
          return -1;
        }
        if (left.getCreatedDate() < right.getCreatedDate()) {
          return 1;
        }
        return 0;
      }

      @Override
      public int compare(Order left, Order right) {
        return compareByDate(left, right);
      }
    };
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Built once per fragment instance, so the same presenter is reattached each time the view is
    // recreated.
    receiptPresenter = new ReceiptListPresenter();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(AppResources.LayoutRes.fragment_receipt_list, container, false);

    // Binding has to come before the ViewStateManager is built, since that reads the two bound
    // fields.
    unbinder = ButterKnife.bind(this, rootView);

    loadingViewDelegate = new ViewStateManager(swipeRefreshLayout, mEmptyLayout, null);

    // Configure the swipeRefreshLayout
    swipeRefreshLayout.setOnRefreshListener(this);

    // Setup the receipts list view
    ListView list = (ListView) rootView.findViewById(AppResources.IdRes.list);
    list.setOnItemClickListener(this);
    // A new adapter per view means the list starts empty; the start call in onViewCreated refills
    // it.
    orderAdapter = new OrderAdapter(getActivity(), AppResources.LayoutRes.item_receipt);
    list.setAdapter(orderAdapter);

    return rootView;
  }

  @Override public void onDestroyView() {
    receiptPresenter.stop();
    unbinder.unbind();
    super.onDestroyView();
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Order order = orderAdapter.getItem(position);
    if (order != null) {
      Intent intent = new Intent(getActivity(), ReceiptDetailActivity.class);
      // This key must match the one ReceiptDetailFragment reads with getParcelableExtra; the
      // detail screen then renders this order without fetching it first.
      intent.putExtra("order_item", order);
      ActivityCompat.startActivity(getActivity(), intent, null);
    }
  }

  @Override public void onRefresh() {
    receiptPresenter.refresh();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    receiptPresenter.attachView(this);
    receiptPresenter.start();
  }

  @Override public void showContentView() {
    if (loadingViewDelegate != null) {
      loadingViewDelegate.showContentView();
    }
    // Stops the pull-to-refresh spinner even when the delegate is not set yet.
    swipeRefreshLayout.setRefreshing(false);
  }

  @Override
  public void showEmptyView(int drawableResId, boolean includeDefaultMessage, String title, String text) {
    if (loadingViewDelegate != null) {
      loadingViewDelegate.showEmptyView(drawableResId, includeDefaultMessage, title, text);
    }
    swipeRefreshLayout.setRefreshing(false);
  }

  @Override public void showLoadingView() {
    // Only the refresh spinner signals loading; the content or empty state stays as it was until
    // actionCompleted.
    swipeRefreshLayout.setRefreshing(true);
  }

  @Override public void showMessage(String message) {
    Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show();
  }
}
