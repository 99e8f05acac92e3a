/*
 * Drives the basket screen by reading the active basket items off the main thread and pushing
 * them, with shipping and grand total, to the attached BasketView. It can also fetch the user's
 * credit balance. Quantity changes, additions and removals write through the basket interactor and
 * then reload the whole list, so the view is redrawn from stored items rather than patched. The
 * credit balance and the applied flag live here and feed both the displayed total and the checkout
 * handed to BasketCheckoutHelper. View calls are guarded by isViewAttached, so async results that
 * arrive after detach are dropped.
 */
package com.rendarex.sdk.fragment.basket;

import android.content.Context;

import com.rendarex.common.mvp.BasePresenter;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.database.model.BasketItem;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.basket.BasketInteractor;
import com.rendarex.data.interactor.basket.BasketInteractorImpl;
import com.rendarex.data.interactor.credit.CreditInteractor;
import com.rendarex.data.interactor.credit.CreditInteractorImpl;
import com.rendarex.sdk.navigation.SdkManager;
import com.rendarex.sdk.util.BasketCheckoutHelper;
import com.rendarex.sdk.util.BasketPriceCalculator;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.Callable;

public class BasketPresenter extends BasePresenter<BasketView> {

    AlriZaApiService apiService;

    /**
     * Last balance emitted by the credit stream; stays zero until the first onNext, so a total
     * computed earlier passes zero as credit.
     */
    private BigDecimal credit = BigDecimal.ZERO;
    private boolean useCredit;
    private boolean creditApplied = false;
    private BasketInteractor basketInteractor;
    private CreditInteractor creditInteractor;
    private BasketCheckoutHelper callback;
    /**
     * Read once at construction, so a later login or logout does not change whether this presenter
     * loads credit.
     */
    private final boolean loggedIn;

    public BasketPresenter(Context context, BasketCheckoutHelper callback, boolean useCredit) {
        // Injection runs first and fills apiService before the remaining fields are assigned.
        SdkManager.getSdkComponent().offerSubcomponent().injectBasketFragment(this);

        this.callback = callback;
        this.useCredit = useCredit;

        basketInteractor = new BasketInteractorImpl();
        creditInteractor = new CreditInteractorImpl();

        loggedIn = new Preferences(context).isUserLoggedIn();
    }

    private void loadBasket() {
        // defer makes getActiveBasketItems run at subscription time on the io scheduler, not on
        // the caller's thread; toList collects the items into one Single so showBasket gets the
        // whole list at once.
        addDisposable(Observable.defer(new Callable<ObservableSource<BasketItem>>() {
                    @Override
                    public ObservableSource<BasketItem> call() throws Exception {
                        return Observable.fromIterable(basketInteractor.getActiveBasketItems());
                    }
                }).toList().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableSingleObserver<List<BasketItem>>() {
                    @Override
                    public void onSuccess(List<BasketItem> list) {
                        showBasket(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().showMessage(e.getLocalizedMessage());
                        }
                    }
                }));
    }

    private void loadCredit() {
        // Credit is shown only when the caller enabled it and the user was logged in at
        // construction; otherwise the credit section is hidden and credit stays zero.
        if (useCredit && loggedIn) {
            if (isViewAttached()) {
                getView().presentCreditSystem(true);
            }
            // Each emitted balance replaces the stored credit and updates the credit display, but
            // the total is recomputed only on the next loadBasket.
            addDisposable(creditInteractor.creditBalance(false).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.subscribers.DisposableSubscriber<BigDecimal>() {
                @Override
                public void onError(Throwable throwable) {
                    if (isViewAttached()) {
                        getView().showMessage(throwable.getLocalizedMessage());
                    }
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(BigDecimal creditBalance) {
                    BasketPresenter.this.credit = creditBalance;
                    if (isViewAttached()) {
                        getView().showCredit(creditBalance);
                    }
                }
            }));
        } else {
            if (isViewAttached()) {
                getView().presentCreditSystem(false);
            }
        }
    }

    public void refresh() {
        // Both loads run concurrently, so the total from this loadBasket may still use the credit
        // held before the new balance arrives.
        loadBasket();
        loadCredit();
    }

    void increaseQuantity(BasketItem basketItem) {
        // Capped at quantityMax; for example quantity 3 with max 3 does nothing, not even a
        // reload.
        if (basketItem.getQuantity() < basketItem.getQuantityMax()) {
            basketItem.setQuantity(basketItem.getQuantity() + 1);
            // The item is mutated in place before being written, so the caller's object already
            // shows the new quantity.
            basketInteractor.updateBasketItem(basketItem);
            loadBasket();
        }
    }

    void decreaseQuantity(BasketItem basketItem) {
        // Mirror of increaseQuantity: at quantityMin the item is left unchanged and no reload
        // happens.
        if (basketItem.getQuantity() > basketItem.getQuantityMin()) {
            basketItem.setQuantity(basketItem.getQuantity() - 1);
            basketInteractor.updateBasketItem(basketItem);
            loadBasket();
        }
    }

    void addItem(BasketItem item) {
        basketInteractor.addItem(item);
        loadBasket();
    }

    void removeItem(BasketItem item) {
        basketInteractor.removeBasketItem(item);
        loadBasket();
        // The delete notice is shown right away, not after the reload finishes.
        if (isViewAttached()) {
            getView().showDeleteItemMessage(item);
        }
    }

    void showBasket(List<BasketItem> basketItems) {
        if (isViewAttached()) {
            getView().showBasketItem(basketItems);
            getView().showBasketList(!basketItems.isEmpty());
            BigDecimal shipping = BasketPriceCalculator.getDeliveryTotal(basketItems);
            // compareTo rather than equals, so 0 and 0.00 both count as no shipping.
            getView().presentShipping(shipping.compareTo(BigDecimal.ZERO) != 0, shipping);
            // Credit goes into the total only while creditApplied is set; otherwise zero is
            // passed.
            getView().presentTotal(BasketPriceCalculator.getGrandTotal(basketItems, creditApplied ? credit : BigDecimal.ZERO));
        }
    }

    void setCreditApplied(boolean creditApplied) {
        this.creditApplied = creditApplied;
        if (isViewAttached()) {
            getView().presentCreditApplied(this.creditApplied);
        }

        // Reloading recomputes the total with or without the credit.
        loadBasket();
    }

    void applyBasket() {
        // Passes the credit amount together with the applied flag, so the checkout receives the
        // balance even when credit is not applied.
        callback.startCheckoutWithBasket(basketInteractor.getBasketItems(), creditApplied, credit);
    }
}
