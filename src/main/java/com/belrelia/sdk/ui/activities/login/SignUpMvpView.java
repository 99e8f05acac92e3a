/*
 * Callbacks SignUpPresenter uses to report field errors by string resource id, toggle loading,
 * show a failure message and move on once sign-up and the preference fetch succeed.
 */
package com.belrelia.sdk.ui.activities.login;

import com.belrelia.sdk.ui.activities.mvp.MvpView;

public interface SignUpMvpView extends MvpView {

  void displayErrorMessage(String errorMessage);

  void goToEvents();

  void hideLoading();

  void setFirstNameError(int errorStringId);

  void setLastNameError(int errorStringId);

  void setEmailError(int errorStringId);

  void setPasswordError(int errorStringId);

  void showLoading();
}
