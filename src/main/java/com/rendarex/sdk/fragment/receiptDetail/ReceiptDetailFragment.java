/*
 * Shows one order's receipt: redeem code, purchase date, items, price rows, payment method and
 * delivery address, with help, support and refund actions. onCreate reads the order id from the
 * launching intent, either from a data URI path or from extras, and hands it with any passed Order
 * to ReceiptDetailPresenter. The retained presenter is attached in onViewCreated, asked to show
 * the order on each onStart, and stopped only in onDestroy. It calls back here to show or hide
 * progress dialogs, render the order, report errors or close the activity.
 */
package com.rendarex.sdk.fragment.receiptDetail;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendarex.common.base.DialogUtils;
import com.rendarex.common.fragment.CliveFragment;
import com.rendarex.data.api.UrlFactory;
import com.rendarex.data.api.type.DeliveryType;
import com.rendarex.data.api.type.PageFormat;
import com.rendarex.data.api.type.PageType;
import com.rendarex.data.model.Order;
import com.rendarex.data.model.OrderItem;
import com.rendarex.data.model.OrderPaymentDetails;
import com.rendarex.data.util.DateUtil;
import com.rendarex.data.util.Strings;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.adapter.OfferItemsAdapter;
import com.rendarex.sdk.formatting.ReceiptFormatter;
import com.rendarex.sdk.util.PriceUtils;

import java.math.BigDecimal;
import java.util.List;

public class ReceiptDetailFragment extends CliveFragment
    implements ReceiptDetailView {

  /**
   * Package-private and created in onCreate, so it exists before any view is built.
   */
  ReceiptDetailPresenter presenter;
  private TextView redeemCodeView;
  private TextView redeemPurchaseDateView;
  private OfferItemsAdapter mAdapter;
  private LinearLayout subtotalLayout;
  private TextView subtotalValueView;
  private LinearLayout shippingLayout;
  private TextView shippingValueView;
  private LinearLayout totalLayout;
  private TextView totalValueView;
  private LinearLayout paymentMethodLayout;
  private TextView paymentMethodView;
  private CardView deliveryLayout;
  private TextView deliveryValueView;
  /**
   * Shared by the order load and the refund request; hideLoading dismisses whichever dialog was
   * assigned last.
   */
  private ProgressDialog progressDialog;

  @Override public void finish() {
    getActivity().finish();
  }

  @Override public void hideLoading() {
    progressDialog.dismiss();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Retaining the instance keeps the presenter, its cached order and its requests across
    // configuration changes, which is why the presenter is stopped in onDestroy rather than
    // onDestroyView.
    setRetainInstance(true);

    int orderId = 0;
    Order order = null;

    Intent intent = getActivity().getIntent();
    Uri data = intent.getData();
    if (data != null) {
      // Example: a path of /123 becomes 123; a non-numeric path such as /abc, or one with more
      // segments like /12/3, fails to parse and leaves orderId at 0, so showOrder finishes the
      // activity.
      String pathOrderId = data.getPath();
      if (!Strings.isNullOrEmpty(pathOrderId)) {
        pathOrderId = pathOrderId.substring(1);
        try {
          orderId = Integer.parseInt(pathOrderId);
        } catch (NumberFormatException ex) {
        }
      }
    } else {
      // Without a URI, an Order passed by the receipt list supplies both the id and the data;
      // otherwise the int extra order_id is used, defaulting to 0.
      order = intent.getParcelableExtra("order_item");
      orderId = order != null ? order.getOrderId() : intent.getIntExtra("order_id", 0);
    }

    presenter = new ReceiptDetailPresenter();
    presenter.setOrderArgs(orderId, order);
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    menuInflater.inflate(AppResources.MenuRes.menu_purchase, menu);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Required for onCreateOptionsMenu to be called.
    setHasOptionsMenu(true);

    View root = inflater.inflate(AppResources.LayoutRes.fragment_receipt_detail, container, false);
    redeemCodeView = (TextView) root.findViewById(AppResources.IdRes.redeem_code);
    redeemPurchaseDateView = (TextView) root.findViewById(AppResources.IdRes.redeem_purchase_date);
    RecyclerView items = (RecyclerView) root.findViewById(AppResources.IdRes.redeem_list_item);
    items.setFocusable(false);
    subtotalLayout = (LinearLayout) root.findViewById(AppResources.IdRes.redeem_subtotal_layout);
    subtotalValueView = (TextView) root.findViewById(AppResources.IdRes.redeem_subtotal_value);
    shippingLayout = (LinearLayout) root.findViewById(AppResources.IdRes.redeem_shipping_layout);
    shippingValueView = (TextView) root.findViewById(AppResources.IdRes.redeem_shipping_value);
    totalLayout = (LinearLayout) root.findViewById(AppResources.IdRes.redeem_total_layout);
    totalValueView = (TextView) root.findViewById(AppResources.IdRes.redeem_total_value);
    paymentMethodLayout = (LinearLayout) root.findViewById(AppResources.IdRes.redeem_payment_method_layout);
    paymentMethodView = (TextView) root.findViewById(AppResources.IdRes.redeem_payment_method_value);
    deliveryLayout = (CardView) root.findViewById(AppResources.IdRes.redeem_delivery_layout);
    deliveryValueView = (TextView) root.findViewById(AppResources.IdRes.redeem_delivery_value);

    // Create the recyclerView Adapter
    mAdapter = new OfferItemsAdapter(getActivity());
    items.setAdapter(mAdapter);
    items.setNestedScrollingEnabled(false);
    items.setLayoutManager(new LinearLayoutManager(getContext()));

    // Setup button for contacting support
    Button btnSupport = (Button) root.findViewById(AppResources.IdRes.contact_support_button);
    btnSupport.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        presenter.contactSupport();
      }
    });

    // Setup the refund request button
    Button btnRefund = (Button) root.findViewById(AppResources.IdRes.ask_refund_button);
    // Unlike support, refunds go through a confirmation dialog before reaching the presenter.
    btnRefund.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        requestRefundDialog();
      }
    });

    return root;
  }

  @Override public void onDestroy() {
    presenter.stop();

    super.onDestroy();
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == AppResources.IdRes.action_where_collect) {
      String title = getString(AppResources.StringRes.action_where_collect);
      String closeButton = getString(AppResources.StringRes.close);
      UrlFactory urlFactory = new UrlFactory(getActivity());
      String url = urlFactory.callContentPageURLBuilder(PageType.RECEIPT_HELP, PageFormat.HTML, null);
      DialogUtils.showWebDialog(getActivity(), title, closeButton, null, null, null, url,false);
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override public void onStart() {
    super.onStart();
    // Runs on every start; once an order is loaded the presenter re-renders its cached copy
    // instead of fetching again.
    presenter.showOrder();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    presenter.attachView(this);
  }

  void requestRefundDialog() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // The dialog is cancelable and its negative button does nothing, so only the positive button
    // starts a refund.
    builder.setTitle(AppResources.StringRes.askRefundTitle)
        .setMessage(AppResources.StringRes.askRefundMessage)
        .setCancelable(true)
        .setPositiveButton(AppResources.StringRes.yes, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            presenter.requestRefund();
          }
        })
        .setNegativeButton(AppResources.StringRes.cancel, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {}
        });
    builder.create().show();
  }

  @Override public void showError(String error, boolean fatal) {
    // The presenter passes fatal for order-load failures, whose dialog closes the activity, and
    // non-fatal for refund failures, which only show a toast.
    if (fatal) {
      new AlertDialog.Builder(getActivity()).setTitle(getString(AppResources.StringRes.error_please_try_again))
          .setMessage(error)
          .setNegativeButton(getString(AppResources.StringRes.close), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              getActivity().finish();
            }
          })
          .show();
    } else {
      Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
    }
  }

  @Override public void showOrderLoading() {
    // The four-argument show leaves the dialog non-cancelable, so it is made cancelable
    // explicitly; cancelling closes the activity because no order has been shown yet.
    progressDialog = ProgressDialog.show(getActivity(), getString(AppResources.StringRes.order_retrieve),
        getString(AppResources.StringRes.please_wait), true);
    progressDialog.setCancelable(true);
    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override public void onCancel(DialogInterface dialogInterface) {
        getActivity().finish();
      }
    });
  }

  @Override public void showRefundLoading() {
    // Left non-cancelable, so it stays up until hideLoading dismisses it.
    progressDialog = ProgressDialog.show(getActivity(), getString(AppResources.StringRes.progressRefundTitle),
        getString(AppResources.StringRes.please_wait), false);
  }

  @Override public void showRefundSuccess(String message) {
    // Empty title, so only the refund response message and an OK button are shown.
    DialogUtils.showAlertDialog(getActivity(), "", message, getString(AppResources.StringRes.ok));
  }

  @Override public void updateViews(Order order) {
    // isAdded guards against a callback arriving while the fragment is detached, when getString
    // would throw.
    if (!isAdded() || order == null) {
      return;
    }

    List<OrderItem> orderItems = order.getItemsList();
    boolean hasPhysicalItems = false;
    // Becomes true once any item is delivered by post; only then can the shipping address be
    // shown.
    for (OrderItem orderItem : orderItems) {
      if (!hasPhysicalItems && orderItem.getDeliveryType() == DeliveryType.POST) {
        hasPhysicalItems = true;
      }
    }
    order.setItemsList(orderItems);

    redeemCodeView.setText(order.getRedeemCode());

    final String purchaseDateText = getString(AppResources.StringRes.created_date,
        DateUtil.dateToString(DateUtil.timestampToDate(order.getCreatedDate()), "d MMM, yyyy - h:mma"));
    redeemPurchaseDateView.setText(purchaseDateText);

    // Cleared before the items are set so each render, including the re-render from onStart,
    // starts from an empty adapter.
    mAdapter.clear();
    mAdapter.setItems(order.getItemsList());

    // Subtotal and shipping appear only when shipping is above zero, and subtotal also needs its
    // own value above zero; for example, shipping 0 hides both, while total shows whenever it is
    // non-null.
    if (PriceUtils.isGreaterThan(order.getShippingTotalPrice(), BigDecimal.ZERO)) {
      if (PriceUtils.isGreaterThan(order.getSubtotalPrice(), BigDecimal.ZERO)) {
        // Nothing in this method hides a row, so one made visible in an earlier render stays
        // visible.
        subtotalLayout.setVisibility(View.VISIBLE);
        subtotalValueView.setText(PriceUtils.formatPrice(getActivity(), order.getSubtotalPrice()));
      }

      shippingLayout.setVisibility(View.VISIBLE);
      shippingValueView.setText(PriceUtils.formatPrice(getActivity(), order.getShippingTotalPrice()));
    }

    if (order.getTotalPrice() != null) {
      totalLayout.setVisibility(View.VISIBLE);
      totalValueView.setText(PriceUtils.formatPrice(getActivity(), order.getTotalPrice()));
    }

    OrderPaymentDetails orderPaymentDetails = order.getOrderPaymentDetails();
    if (orderPaymentDetails != null) {
      String paymentMethod = ReceiptFormatter.formatPaymentSummary(getActivity(), orderPaymentDetails);
      // A null summary from ReceiptFormatter leaves the payment row as it was.
      if (paymentMethod != null) {
        paymentMethodLayout.setVisibility(View.VISIBLE);
        paymentMethodView.setText(paymentMethod);
      }
    }

    if (hasPhysicalItems && !Strings.isNullOrEmpty(order.getShippingAddress())) {
      deliveryLayout.setVisibility(View.VISIBLE);
      deliveryValueView.setText(order.getShippingAddress());
    }
  }
}
