/*
 * Loads the redemption groups and the order items of the presenter's type together and hands them
 * to an OrderItemsView. loadOrderData zips two Maybe sources, so the view gets data only when both
 * emit. The fetch runs on the io scheduler and its results arrive on the main thread. Every
 * outcome ends with actionCompleted, but only while a view is attached. The subscription is
 * registered through addDisposable, so it is tied to the presenter's lifetime.
 */
package com.rendarex.sdk.fragment.orderItems;

import android.util.Pair;

import com.rendarex.common.mvp.BasePresenter;
import com.rendarex.data.interactor.order.OrderInteractor;
import com.rendarex.data.interactor.order.OrderInteractorImpl;
import com.rendarex.data.model.OrderItem;
import com.rendarex.data.model.RedemptionGroup;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class OrderItemsPresenter extends BasePresenter<OrderItemsView> {

    private OrderInteractor orderInteractor;
    private int orderItemType;

    /**
     * The interactor is created here rather than injected, and the type is fixed for the
     * presenter's whole life.
     */
    OrderItemsPresenter(int orderItemType) {
        this.orderItemType = orderItemType;
        orderInteractor = new OrderInteractorImpl();
    }

    public void loadOrderData() {
        // If either Maybe completes without a value, the zip completes empty, and onComplete runs
        // instead of onSuccess.
        addDisposable(Maybe.zip(orderInteractor.getRedemptionGroupList(),
                orderInteractor.getOrderItemListObservable(orderItemType),
                new BiFunction<List<RedemptionGroup>, List<OrderItem>, Pair<List<RedemptionGroup>, List<OrderItem>>>() {
                    @Override
                    public Pair<List<RedemptionGroup>, List<OrderItem>> apply(List<RedemptionGroup> redemptionGroups, List<OrderItem> orderItems) throws Exception {
                        return new Pair<>(redemptionGroups, orderItems);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableMaybeObserver<Pair<List<RedemptionGroup>, List<OrderItem>>>() {
            @Override
            public void onSuccess(Pair<List<RedemptionGroup>, List<OrderItem>> listPair) {
                // A view that has detached while the fetch ran gets no callbacks.
                if (isViewAttached()) {
                    getView().addRedemptionGroups(listPair.first);
                    getView().addOrderItems(listPair.second);
                    // Called last because it sorts and checks the selection against the items just
                    // added.
                    getView().actionCompleted();
                }
            }

            @Override
            public void onComplete() {
                if (isViewAttached()) {
                    // An empty load sends neither list, so the view finishes with whatever it
                    // still holds; OrderItemsFragment cleared that before loading.
                    getView().actionCompleted();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    getView().actionCompleted();
                }
            }
        }));
    }
}
