/*
 * Loads the order list off the main thread and pushes it into a ReceiptListView; start and refresh
 * trigger the same fetch. The view is only touched while it is attached, and each subscription is
 * handed to addDisposable on the base presenter.
 */
package com.rendarex.sdk.fragment.receipt;

import com.rendarex.common.mvp.BasePresenter;
import com.rendarex.data.interactor.order.OrderInteractorImpl;
import com.rendarex.data.model.Order;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ReceiptListPresenter extends BasePresenter<ReceiptListView> {
  private OrderInteractorImpl orderInteractor;

  public ReceiptListPresenter() {
    orderInteractor = new OrderInteractorImpl();
  }

  private void fetchOrders() {
    Disposable disposable =
        orderInteractor.getOrderList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Consumer<Disposable>() {
              @Override public void accept(Disposable value) throws Exception {
                if (isViewAttached()) {
                  getView().showLoadingView();
                }
              }
            })
            .subscribeWith(new DisposableMaybeObserver<List<Order>>() {
              @Override public void onSuccess(List<Order> orders) {
                if (isViewAttached()) {
                  // The list is replaced, not appended to: it is cleared first, then filled, then
                  // actionCompleted picks the content or empty state.
                  getView().clearOrders();
                  getView().addOrders(orders);
                  getView().actionCompleted();
                }
              }

              @Override public void onError(Throwable error) {
                if (isViewAttached()) {
                  // Previously shown items are kept on error; actionCompleted still stops the
                  // spinner.
                  getView().actionCompleted();
                  getView().showMessage(error.getLocalizedMessage());
                }
              }

              // An empty Maybe ends here without a list, so the adapter keeps whatever it already
              // held.
              @Override public void onComplete() {
                if (isViewAttached()) {
                  getView().actionCompleted();
                }
              }
            });

    addDisposable(disposable);
  }

  public void start() {
    fetchOrders();
  }

  public void refresh() {
    fetchOrders();
  }
}
