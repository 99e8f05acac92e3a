/*
 * Callbacks a one-click payment presenter drives on its screen: loading on and off, plain
 * messages, the purchase form with a delivery address, a confirmation dialog and the final
 * confirmation.
 */
package com.rendarex.sdk.fragment.oneClickPayment;

import com.rendarex.common.mvp.MvpView2;
import com.rendarex.data.model.Address;

interface PaymentView extends MvpView2 {

    void presentLoading();

    void presentMessage(String message);

    void presentPurchase(boolean oneClickEnabled, Address deliveryAddress);

    void presentConfirmationDialog(String email, int ticketQuantity);

    void presentConfirmation();

    void presentDismissLoading();
}
