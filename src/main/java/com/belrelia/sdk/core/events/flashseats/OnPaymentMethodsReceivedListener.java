/*
 * Callback pair for loading the payment settlement methods: success gets the list of methods, and
 * failure gets the BaseResonseModel of the reply that failed.
 */
package com.belrelia.sdk.core.events.flashseats;

import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;
import com.belrelia.sdk.core.models.flashseats.PaymentSettlementMethod;

import java.util.List;

/**
 * Outcome of loading the user's payment settlement methods.
 */
public interface OnPaymentMethodsReceivedListener {
    void onPaymentMethodsReceivedSucess(List<PaymentSettlementMethod> methods);

    void onPaymentMethodsReceivedFailure(BaseResonseModel response);
}
