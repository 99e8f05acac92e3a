/*
 * Loads, caches and acts on a single order for a ReceiptDetailView. setOrderArgs must run before
 * showOrder, which renders the cached order, fetches it by id, or closes the screen when there is
 * neither. Requests run on the io scheduler and report back on the main thread.
 */
package com.rendarex.sdk.fragment.receiptDetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rendarex.common.mvp.BasePresenter;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.model.MessageResponse;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.Order;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.login.di.PresenterModule;
import com.rendarex.sdk.navigation.SdkManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import javax.inject.Inject;

public class ReceiptDetailPresenter extends BasePresenter<ReceiptDetailView> {

  @Inject AlriZaApiService apiService;
  @Inject Context context;
  @Inject Preferences preferences;

  private int orderId;
  private Order order;

  public ReceiptDetailPresenter() {
    // Dependencies are injected in the constructor, so the three injected fields are set before
    // any other method runs.
    SdkManager.getSdkComponent().receiptSubcomponent(new PresenterModule()).injectReceiptDetailPresenter(this);
  }

  private void fetchPurchaseRecord() {
    if (isViewAttached()) {
      getView().showOrderLoading();
    }

    Disposable disposable = apiService.purchaseRecordRequest(orderId, preferences.getUserId(), context.getString(AppResources.StringRes.app_currency))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableSubscriber<Order>() {
          // Every emitted Order replaces the cached one and is rendered; onComplete adds nothing.
          @Override public void onNext(Order receipt) {
            onOrderLoaded(receipt);
          }

          @Override public void onError(Throwable error) {
            if (isViewAttached()) {
              getView().hideLoading();
              // Load failures are fatal, so the view offers only a way to close the activity.
              getView().showError(error.getLocalizedMessage(), true);
            }
          }

          @Override public void onComplete() {
          }
        });
    addDisposable(disposable);
  }

  private void onOrderLoaded(Order order) {
    // Cached even when no view is attached, so the next showOrder renders it without another
    // request.
    this.order = order;
    if (isViewAttached()) {
      getView().hideLoading();
      getView().updateViews(this.order);
    }
  }

  public void showOrder() {
    // Example: a null order with orderId 42 fetches; a null order with orderId 0 finishes; a
    // non-null order renders at once, whatever the id.
    if (order == null) {
      if (orderId != 0) {
        fetchPurchaseRecord();
      } else {
        if (isViewAttached()) {
          getView().finish();
        }
      }
    } else {
      if (isViewAttached()) {
        getView().updateViews(order);
      }
    }
  }

  public void setOrderArgs(int orderId, Order order) {
    this.orderId = orderId;
    this.order = order;
  }

  void requestRefund() {
    if (isViewAttached()) {
      getView().showRefundLoading();
    }

    // order must be non-null here; its own id is sent, not the orderId field.
    Disposable disposable = apiService.requestRefund(order.getOrderId(), preferences.getUserId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableSubscriber<MessageResponse>() {
          @Override public void onNext(MessageResponse response) {
            onRefundSucceeded(response);
          }

          @Override public void onError(Throwable error) {
            if (isViewAttached()) {
              getView().hideLoading();
              // Refund failures are non-fatal: the receipt stays open and only a toast appears.
              getView().showError(error.getLocalizedMessage(), false);
            }
          }

          @Override public void onComplete() {
          }
        });

    addDisposable(disposable);
  }

  private void onRefundSucceeded(MessageResponse response) {
    if (isViewAttached()) {
      getView().hideLoading();
      getView().showRefundSuccess(response.getMessage());
    }
  }

  public void contactSupport() {
    Intent intent = new Intent(Intent.ACTION_SENDTO);
    // A bare mailto URI limits ACTION_SENDTO to apps that handle email.
    intent.setData(Uri.parse("mailto:"));
    String[] recipients = new String[] { context.getString(AppResources.StringRes.support_email) };
    intent.putExtra(Intent.EXTRA_EMAIL, recipients);

    // The injected Context is not known to be an Activity, and starting an activity from a
    // non-Activity context requires this flag.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // The subject, with the redeem code and app name, is only added once an order is loaded.
    if (order != null) {
      String subject =
          context.getString(AppResources.StringRes.support_email_subject, order.getRedeemCode(), context.getString(AppResources.StringRes.app_name));
      intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    }
    // If no app handles the intent, nothing starts and no error is shown.
    if (intent.resolveActivity(context.getPackageManager()) != null) {
      context.startActivity(intent);
    }
  }
}
