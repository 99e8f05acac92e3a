/*
 * Package-private callbacks through which LoginPresenter drives the login screen; LoginFragment
 * implements them.
 */
package com.rendarex.sdk.fragment.login;

import com.rendarex.common.mvp.MvpView2;

import java.util.Collection;

interface LoginView extends MvpView2 {

    void presentFacebookLogin(Collection<String> permissions);

    void presentLogin(String loginAction);

    void presentFinishLogin();

    void presentLoginContent(String loginContent);

    void presentTCsDialog();

    void presentPPDialog();

    void showProgress(boolean shouldShow);
}
