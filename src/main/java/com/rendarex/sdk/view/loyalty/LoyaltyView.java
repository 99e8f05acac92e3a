/*
 * Lists the callbacks LoyaltyPresenter makes on its view, implemented by LoyaltyDialog: login
 * request, closing, progress and main visibility, loaded data, errors and confirmation.
 */
package com.rendarex.sdk.view.loyalty;

import com.rendarex.common.mvp.MvpView2;
import com.rendarex.data.client.model.v2.response.LoyaltyGroup;

public interface LoyaltyView extends MvpView2 {
    void askForLogin();
    void close();
    void hideMain();
    void hideProgress();
    void onLoyaltyError(String message);
    void provideLoyaltyData(LoyaltyGroup loyaltyGroup);
    void showConfirmation(String description);
    void showMain();
    void showProgress();
}
