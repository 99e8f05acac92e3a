/*
 * Lets a presenter switch the login screen between its fragments, show a page, a message or an
 * error, report a refused Facebook permission, stop the progress indicator and leave the screen.
 */
package com.rendarex.sdk.activity.login;

import com.rendarex.common.mvp.MvpView2;

/**
 * Screen operations LoginPresenter drives on the login activity.
 */
public interface LoginView extends MvpView2 {

    void presentLoginFragment();

    void presentLoginCLiveFragment();

    void presentRegisterSocialFragment();

    void showWebPage(String url);

    void presentMessage(String message);

    void presentError();

    void presentFacebookNotGranted();

    void hideProgress();

    void goToMainIntent();

    void proceedFinish();
}
