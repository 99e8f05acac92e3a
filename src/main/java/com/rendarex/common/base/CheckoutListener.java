/*
 * Contract for a checkout form: quantity and address input, validity, emptiness and loading
 * checks, clearing, and an order stream.
 */
package com.rendarex.common.base;

import com.rendarex.data.model.Order;

import io.reactivex.Observable;

public interface CheckoutListener {
    void setQuantity(int quantity);
    void setAddress(String phoneNumber, String cardholderName);
    boolean isValid();
    boolean isEmpty();
    void clear();
    Observable<Order> getOrderFlowable();
    boolean isLoading();
}
