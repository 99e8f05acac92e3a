/*
 * Single-method callback reporting success or failure, without details.
 */
package com.belrelia.sdk.ui.listeners;

/**
 * Told whether the purchase order summary could be filled with the buyer fees.
 */
public interface PurchaseOrderSummayListener {
    void onResult(boolean success);
}
