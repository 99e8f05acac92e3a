/*
 * Drives the payment-choice screen. It checks that terms were accepted, asks the API for a
 * pre-payment order, then sends the response to the PayPal, card, address-entry or PingIt flow on
 * the attached view. The orderId from a successful pre-payment is kept in a field, and
 * completePayment reuses it to report PAID; onPaymentCompleted then records the result and empties
 * the basket. PingIt payments are followed through the listener's order stream instead, which ends
 * in the same completion path or in an error message. Each view call is guarded by isViewAttached,
 * and each subscription is registered through addDisposable.
 */
package com.rendarex.sdk.fragment.choosePayment;

import android.content.Context;
import android.util.Log;

import com.rendarex.common.base.CheckoutListener;
import com.rendarex.common.mvp.BasePresenter;
import com.rendarex.data.api.type.PaymentStatus;
import com.rendarex.data.api.type.PaymentType;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.model.PurchaseBasketResponse;
import com.rendarex.data.client.model.PurchaseResponse;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.basket.BasketInteractor;
import com.rendarex.data.interactor.basket.BasketInteractorImpl;
import com.rendarex.data.model.Order;
import com.rendarex.data.model.OrderStatus;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.navigation.SdkManager;
import com.paypal.android.sdk.payments.PayPalPayment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Subscription;

import retrofit2.HttpException;

public class ChoosePaymentPresenter extends BasePresenter<ChoosePaymentView> {

    /**
     * Context, apiService and preferences are package-visible so ChoosePaymentPresenterFactory can
     * assign them during injection; they stay null until the constructor's inject call runs.
     */
    Context context;

    AlriZaApiService apiService;

    Preferences preferences;

    /**
     * Order id from the latest successful pre-payment; it stays 0 until then, and completePayment
     * sends whatever value is current.
     */
    int orderId = 0;
    /**
     * Basket supplied at construction; its subtotal, shipping, basket id, credit used and delivery
     * value feed the pre-payment request and the choice between card entry and address form.
     */
    PurchaseBasketResponse basket;
    private BasketInteractor basketInteractor;

    /**
     * Optional; when null every PingIt branch is skipped, otherwise it is cleared before each new
     * pre-payment and on stop.
     */
    CheckoutListener pingIt;

    /**
     * Injection runs before the interactor is built and before the public constructor continues,
     * so the injected fields are set before any request or listener subscription can start.
     */
    private ChoosePaymentPresenter(PurchaseBasketResponse basket) {
        this.basket = basket;
        SdkManager.getSdkComponent().paymentSubcomponent().injectChoosePaymentFragment(this);
        this.basketInteractor = new BasketInteractorImpl();
    }

    /**
     * Starts listening at once when the listener reports itself valid, so order updates flow
     * without a new pre-payment call; a null or invalid listener is only subscribed after a PINGIT
     * pre-payment succeeds.
     */
    ChoosePaymentPresenter(PurchaseBasketResponse basket, CheckoutListener pingIt) {
        this(basket);
        this.pingIt = pingIt;
        if (pingIt != null && pingIt.isValid()) {
            listenForPingItPayment();
        }
    }

    /**
     * Shows progress only when a listener exists and reports itself empty; with no listener
     * nothing is shown.
     */
    public void showPaymentProgress() {
        if(isViewAttached()) {
            if(pingIt != null && pingIt.isEmpty()) {
                getView().presentPaymentProgress();
            }
        }
    }

    /**
     * Without stored acceptance no request is sent and the view receives the chosen type instead.
     */
    void choosePayment(PaymentType paymentType) {
        if (preferences.getIsTCAccepted()) {
            startPrePayment(paymentType, basket.getSubtotal(), basket.getShippingTotal());
        } else {
            if(isViewAttached()) {
                getView().presentTCs(paymentType);
            }
        }
    }

    /**
     * Subtotal and shipping come in as arguments, so prices from a price-change response can
     * differ from the basket's own; the request total is their sum, e.g. 10.00 + 2.50 sends 12.50.
     */
    void startPrePayment(final PaymentType paymentType, BigDecimal subtotal, BigDecimal shipping_price) {

        // Resets any PingIt state left from an earlier attempt before a new order is requested.
        if(pingIt != null)
            pingIt.clear();

        addDisposable(
                apiService.purchasePrePaymentBasket(
                        preferences.getUserId(),
                        preferences.getSelectedVenueId(),
                        preferences.getSelectedEventId(),
                        basket.getBasketId(),
                        paymentType,
                        shipping_price,
                        subtotal.add(shipping_price),
                        basket.getPaymentDetails().getCreditUsed(),
                        context.getString(AppResources.StringRes.app_currency)
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Subscription>() {
                            @Override
                            public void accept(Subscription subscription) throws Exception {
                                if(isViewAttached()) {
                                    // Loading appears when the request is subscribed; onNext and
                                    // onError both dismiss it first.
                                    getView().presentLoading();
                                }
                            }
                        })
                        .subscribeWith(new DisposableSubscriber<PurchaseResponse>() {
                            @Override
                            public void onNext(PurchaseResponse purchaseResponse) {
                                if(isViewAttached()) {
                                    getView().presentDismissLoading();
                                }
                                // Stored before branching so a later completePayment reports this
                                // order.
                                orderId = purchaseResponse.getOrderId();
                                if (paymentType == PaymentType.PAYPAL) {
                                    // The amount is the server's amount due, not the local total;
                                    // the description appends the order id, e.g. id 42 gives
                                    // "<order name> [CLO-42]", and the invoice number becomes
                                    // "42".
                                    PayPalPayment payment = new PayPalPayment(purchaseResponse.getPaymentDetails().getAmountDue(), purchaseResponse.getCurrency(), purchaseResponse.getOrderName() + " [CLO-" + orderId + "]", PayPalPayment.PAYMENT_INTENT_SALE);
                                    payment.invoiceNumber(Integer.toString(orderId));
                                    payment.enablePayPalShippingAddressesRetrieval(true);
                                    if(isViewAttached()) {
                                        getView().presentPaypalPayment(payment);
                                    }
                                } else if (paymentType == PaymentType.CARD) {
                                    // A delivery value of 0 goes straight to card entry; any other
                                    // value first shows the address form together with the basket.
                                    if (basket.getDelivery() == 0) {
                                        if(isViewAttached()) {
                                            getView().presentCardPayment(purchaseResponse);
                                        }
                                    } else {
                                        if(isViewAttached()) {
                                            getView().presentAddressForm(purchaseResponse, basket);
                                        }
                                    }
                                } else if (paymentType == PaymentType.PINGIT) {
                                    if(pingIt != null) {
                                        // Fills the listener with this order's id and the
                                        // response's token and BRN, then subscribes to its order
                                        // stream.
                                        pingIt.setQuantity(purchaseResponse.getOrderId());
                                        pingIt.setAddress(purchaseResponse.getPbbToken(), purchaseResponse.getPbbBRN());
                                        listenForPingItPayment();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                if(isViewAttached()) {
                                    getView().presentDismissLoading();
                                }

                                try {
                                    // Any failure in this block, such as a cause that is not an
                                    // HttpException, a null cause or body, or a missing key, lands
                                    // in the outer catch and shows the throwable's own message.
                                    String error = ((HttpException) t.getCause()).response().errorBody().string();

                                    JSONObject reader = new JSONObject(error);

                                    // An error body carrying new subtotal and shipping prices means the price changed
                                    if(reader.getString("subtotal").isEmpty() || reader.getString("shipping_price").isEmpty()) {
                                        if(isViewAttached()) {
                                            getView().presentMessage(t.getLocalizedMessage());
                                        }
                                        return;
                                    }

                                    try{
                                        if(isViewAttached()) {
                                            // Both prices are parsed from strings; the view gets
                                            // the original message, the payment type and the new
                                            // subtotal and shipping.
                                            getView().presentPriceChange(
                                                    t.getLocalizedMessage(),
                                                    paymentType,
                                                    new BigDecimal(reader.getString("subtotal")),
                                                    new BigDecimal(reader.getString("shipping_price"))
                                            );
                                        }
                                    }catch (JSONException e) {
                                        // JSON errors while building the price change show a
                                        // generic unknown-error text instead of the raw message.
                                        if(isViewAttached()) {
                                            getView().presentMessage(context.getString(AppResources.StringRes.error_unknown));
                                        }
                                        return;
                                    }
                                }catch (Exception e) {
                                    if(isViewAttached()) {
                                        getView().presentMessage(t.getLocalizedMessage());
                                    }
                                }
                            }

                            // Nothing to do here; all handling happens per emission in onNext.
                            @Override
                            public void onComplete() {

                            }
                        })
        );
    }

    /**
     * Reports the stored orderId as PAID and passes data through unchanged. Success goes to
     * onPaymentCompleted and failure to showError, and both dismiss the progress shown on
     * subscribe.
     */
    void completePayment(String data) {

        addDisposable(
                apiService.purchasePostPayment(
                        orderId,
                        preferences.getUserId(),
                        PaymentStatus.PAID,
                        data,
                        null,
                        context.getString(AppResources.StringRes.app_currency)
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Subscription>() {
                            @Override
                            public void accept(Subscription subscription) throws Exception {
                                if(isViewAttached()) {
                                    getView().presentPaymentProgress();
                                }
                            }
                        })
                        .subscribeWith(new DisposableSubscriber<Order>() {
                            @Override
                            public void onNext(Order purchaseResponse) {
                                onPaymentCompleted();
                            }

                            @Override
                            public void onError(Throwable t) {
                                showError(t.getLocalizedMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        })
        );
    }

    /**
     * Clears the listener before the base stop runs.
     */
    @Override
    public void stop() {
        if(pingIt != null)
            pingIt.clear();
        super.stop();
    }

    /**
     * Dismisses payment progress before showing the message, so one path serves failed completion
     * calls and PingIt failures.
     */
    void showError(String message) {
        if(isViewAttached()) {
            getView().dismissPaymentProgress();
            getView().presentMessage(message);
        }
    }

    /**
     * Only persists acceptance; it starts no request itself.
     */
    void acceptTCs() {
        preferences.saveIsTCAccepted(true);
    }

    /**
     * Preferences and basket are updated even when no view is attached; only the progress
     * dismissal and confirmation depend on the view.
     */
    void onPaymentCompleted() {
        preferences.saveIsPaymentProceed(true);

        basketInteractor.clearBasket();

        if(isViewAttached()) {
            getView().dismissPaymentProgress();
            getView().presentConfirmation();
        }
    }

    void listenForPingItPayment() {
        if (pingIt != null) {
            // A one-element array serves as a mutable flag that the anonymous callbacks can set,
            // since captured locals must be effectively final; the completion action reads it.
            final boolean[] paid = {false};
            addDisposable(
                    pingIt.getOrderFlowable()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Order>() {
                                @Override
                                public void accept(Order order) throws Exception {
                                    // PROCESSING and COMPLETED both count as paid, CANCELLED
                                    // reports failure, and any other status is ignored while
                                    // waiting for the next update.
                                    if (OrderStatus.PROCESSING.equals(order.getStatus()) ||
                                            OrderStatus.COMPLETED.equals(order.getStatus())) {
                                        paid[0] = true;
                                        onPaymentCompleted();
                                    } else if(OrderStatus.CANCELLED.equals(order.getStatus())) {
                                        showError(context.getString(AppResources.StringRes.pingit_payment_failed));
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Log.e("ChoosePaymentPresenter", "onError: " , throwable);
                                    showError(throwable.getLocalizedMessage());
                                }
                            }, new Action() {
                                @Override
                                public void run() throws Exception {
                                    // A stream that completes without any paid status is treated
                                    // as a failure, e.g. one that ends after only pending updates.
                                    if (!paid[0]) {
                                        showError(context.getString(AppResources.StringRes.pingit_payment_failed));
                                    }
                                }
                            })
            );
        }
    }

}
