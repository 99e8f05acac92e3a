/*
 * Builds a payment summary of one or two lines for a receipt: a line naming the payment method,
 * then a line for wallet credit used, joined by a newline when both exist. Returns null when the
 * details are null or neither line applies.
 */
package com.rendarex.sdk.formatting;

import android.content.Context;

import com.rendarex.data.api.type.PaymentType;
import com.rendarex.data.model.OrderPaymentDetails;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.util.PriceUtils;

import java.math.BigDecimal;

public class ReceiptFormatter {

    public static String formatPaymentSummary(Context context, OrderPaymentDetails orderPaymentDetails) {
        String cardPaymentSummary = null;
        String creditPaymentSummary = null;
        String result = null;

        if (orderPaymentDetails != null)  {

            PaymentType paymentType = orderPaymentDetails.getPaymentType();
            if (paymentType != null) {
                // Only CARD, PAYPAL and PINGIT give a method line; any other payment type leaves
                // it null.
                switch (paymentType) {
                    case CARD:
                        cardPaymentSummary = context.getString(AppResources.StringRes.receipt_payment_card);
                        break;
                    case PAYPAL:
                        cardPaymentSummary = context.getString(AppResources.StringRes.receipt_payment_paypal);
                        break;
                    case PINGIT:
                        cardPaymentSummary = context.getString(AppResources.StringRes.receipt_payment_pingit);
                        break;
                }
            }

            BigDecimal creditUsed = orderPaymentDetails.getCreditUsed();
            // Credit counts only when strictly above zero; PriceUtils formats the amount, which is
            // inserted into the wallet string template.
            if (PriceUtils.isGreaterThan(creditUsed, BigDecimal.ZERO)) {
                creditPaymentSummary = String.format(
                        context.getString(AppResources.StringRes.receipt_payment_wallet),
                        PriceUtils.formatPrice(context, creditUsed));
            }

            // For example, a card payment with 5 credit used gives the card line, a newline, then
            // the wallet line.
            if (cardPaymentSummary != null && creditPaymentSummary != null) {
                result = cardPaymentSummary + "\n" + creditPaymentSummary;
            } else if (cardPaymentSummary != null) {
                result = cardPaymentSummary;
            } else if (creditPaymentSummary != null) {
                result = creditPaymentSummary;
            }
        }

        return result;
    }
}
