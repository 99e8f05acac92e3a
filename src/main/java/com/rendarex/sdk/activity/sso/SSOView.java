/*
 * Lets an SSO presenter move its screen on to consent, close it, or report a failure through
 * onError.
 */
package com.rendarex.sdk.activity.sso;

import com.rendarex.common.mvp.MvpView2;

/**
 * Screen operations SSOPresenter drives on the SSO screen.
 */
public interface SSOView extends MvpView2 {

    /**
     * The SSO login succeeded; the consent screen comes next.
     */
    void presentRegisterSocialFragment();

    /**
     * The login is over: the screen closes with a result.
     */
    void goToMainIntent();

    void onError();
}
