/*
 * Both outcomes receive a BaseResonseModel, so a failure is read from the same reply type as a
 * success instead of from an exception.
 */
package com.belrelia.sdk.core.events.flashseats;

import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;

/**
 * Outcome of adding a credit card to the marketplace account.
 */
public interface OnAddCrediCardListener {
    void onAddCrediCardSuccess(BaseResonseModel response);

    void onAddCrediCardFailed(BaseResonseModel response);
}
