package com.rendarex.sdk.view.tickets;

import com.rendarex.common.mvp.MvpView2;

/**
 * Callbacks driven by TicketsPresenter, only while the view is attached.
 */
public interface TicketLoginView extends MvpView2 {

    void askForLogin();

    void loginFailed();

    void loginSuccessful();

    void onError(String message);

    void showProgress();
}
