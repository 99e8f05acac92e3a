/*
 * Declares the payment flow's inject points for two activities, one fragment and two presenters.
 * Each paymentSubcomponent() call on the SDK component returns a fresh implementation, whose
 * injectors all read the shared API service provider.
 */
package com.rendarex.sdk.component;

import com.rendarex.sdk.activity.payment.CardPaymentActivity;
import com.rendarex.sdk.activity.payment.PaymentConfirmationActivity;
import com.rendarex.sdk.fragment.AddressFormFragment;
import com.rendarex.sdk.fragment.choosePayment.ChoosePaymentPresenter;
import com.rendarex.sdk.fragment.oneClickPayment.OneClickPaymentPresenter;

public interface PaymentSubcomponent {
    void injectCardPaymentActivity(CardPaymentActivity cardPaymentActivity);

    void injectPaymentConfirmationActivity(PaymentConfirmationActivity paymentConfirmationActivity);

    void injectAddressFormFragment(AddressFormFragment addressFormFragment);

    void injectChoosePaymentFragment(ChoosePaymentPresenter choosePaymentPresenter);

    void injectOneClickPaymentPresenter(OneClickPaymentPresenter presenter);
}
