/*
 * Display operations the presenter calls on the payment screen. presentLoading and
 * presentDismissLoading frame the pre-payment request, while presentPaymentProgress and
 * dismissPaymentProgress frame completion and PingIt waiting.
 */
package com.rendarex.sdk.fragment.choosePayment;

import com.rendarex.common.mvp.MvpView2;
import com.rendarex.data.api.type.PaymentType;
import com.rendarex.data.client.model.PurchaseBasketResponse;
import com.rendarex.data.client.model.PurchaseResponse;
import com.paypal.android.sdk.payments.PayPalPayment;

import java.math.BigDecimal;

interface ChoosePaymentView extends MvpView2 {
    void presentPaymentProgress();

    /**
     * Receives the error message plus the server's new subtotal and shipping for the given payment
     * type.
     */
    void presentPriceChange(String error, PaymentType paymentType, BigDecimal subtotal, BigDecimal shipping_price);

    /**
     * Receives the type chosen before terms were accepted.
     */
    void presentTCs(PaymentType paymentType);

    void presentPaypalPayment(PayPalPayment purchaseResponse);

    void presentCardPayment(PurchaseResponse purchaseResponse);

    void presentAddressForm(PurchaseResponse purchaseResponse, PurchaseBasketResponse basket);

    void presentMessage(String message);

    void dismissPaymentProgress();

    void presentConfirmation();

    void presentDismissLoading();

    void presentLoading();
}
