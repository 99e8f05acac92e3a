/*
 * Callback carrying the total checked count, not which row changed.
 */
package com.belrelia.sdk.ui.listeners;

/**
 * Told when ticket rows are checked or unchecked, with the number now checked.
 */
public interface OnTicketListCheckedListener {
    void onTicketRowChecked(int checkCount);
}
