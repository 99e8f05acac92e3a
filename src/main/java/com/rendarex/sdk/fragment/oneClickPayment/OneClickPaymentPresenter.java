package com.rendarex.sdk.fragment.oneClickPayment;

import android.content.Context;

import com.rendarex.common.mvp.BasePresenter;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.model.PurchaseBasketResponse;
import com.rendarex.data.client.model.v2.response.UserProfile;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.basket.BasketInteractor;
import com.rendarex.data.interactor.basket.BasketInteractorImpl;
import com.rendarex.data.model.Order;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.navigation.SdkManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.math.BigDecimal;

/**
 * Pays a basket in one step with the card the server has saved for the user: it shows the
 * purchase, asks for confirmation and then sends the one-click payment. Every view call is guarded
 * by isViewAttached(), because the response can arrive after the view has gone.
 */
public class OneClickPaymentPresenter extends BasePresenter<PaymentView> {

    /**
     * Both set by OneClickPaymentMembersInjector, so they stay non-private.
     */
    AlriZaApiService apiService;

    Preferences preferences;

    private final Context context;
    private final PurchaseBasketResponse basket;
    private final BasketInteractor basketInteractor;

    OneClickPaymentPresenter(Context context, PurchaseBasketResponse basket) {
        // Injection comes first: apiService and preferences are null until then.
        SdkManager.getSdkComponent().paymentSubcomponent().injectOneClickPaymentPresenter(this);
        this.context = context;
        this.basket = basket;
        this.basketInteractor = new BasketInteractorImpl();
    }

    /**
     * One-click is possible only with a saved payment; the address is shown only for baskets that
     * are delivered.
     */
    void showPurchase() {
        if (isViewAttached()) {
            getView().presentPurchase(basket.getPaymentSaved() == 1, basket.getDelivery() != 0 ? basket.getDeliveryAddress() : null);
        }
    }

    /**
     * The receipt goes to the signed-in user's email; the quantity is the number of items in the
     * basket.
     */
    void confirmPurchase() {
        UserProfile profile = preferences.getUserProfile();
        if (isViewAttached()) {
            getView().presentConfirmationDialog(profile != null ? profile.getEmail() : null, basketInteractor.getBasketOverallQuantity());
        }
    }

    /**
     * cvc is "0" when the saved card needs none. The credit the basket was priced with is spent
     * again.
     */
    void pay(String cvc) {
        BigDecimal creditAmount = basket.getPaymentDetails() != null ? basket.getPaymentDetails().getCreditUsed() : BigDecimal.ZERO;
        if (isViewAttached()) {
            getView().presentLoading();
        }
        addDisposable(
                apiService.paymentOneClick(
                        preferences.getUserId(),
                        preferences.getSelectedVenueId(),
                        preferences.getSelectedEventId(),
                        context.getString(AppResources.StringRes.clive_api_version),
                        basket.getBasketId(),
                        basket.getShippingTotal(),
                        basket.getTotal(),
                        creditAmount,
                        context.getString(AppResources.StringRes.app_currency),
                        cvc
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableSubscriber<Order>() {
                            @Override
                            public void onNext(Order order) {
                                onPaymentCompleted();
                            }

                            @Override
                            public void onError(Throwable t) {
                                if (isViewAttached()) {
                                    getView().presentDismissLoading();
                                    getView().presentMessage(t.getLocalizedMessage());
                                }
                            }

                            @Override
                            public void onComplete() {
                            }
                        })
        );
    }

    /**
     * Marks the payment done and empties the basket before the view is told, so the state is saved
     * even when no view is attached.
     */
    private void onPaymentCompleted() {
        preferences.saveIsPaymentProceed(true);
        basketInteractor.clearBasket();

        if (isViewAttached()) {
            getView().presentDismissLoading();
            getView().presentConfirmation();
        }
    }
}
