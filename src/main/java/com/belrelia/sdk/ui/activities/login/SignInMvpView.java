/*
 * Lets the presenter drive sign-in without Android types: error setters take string resource ids
 * that the view resolves, and finishSuccessful hands control back after sign-in.
 */
package com.belrelia.sdk.ui.activities.login;

import com.belrelia.sdk.ui.activities.mvp.MvpView;

/**
 * Contract the sign-in presenter drives; error setters take string resource ids, not text.
 */
public interface SignInMvpView extends MvpView {

  void displayErrorMessage(String errorMessage);

  void finishSuccessful();

  void hideLoading();

  void setEmailError(int errorStringId);

  void setPasswordError(int errorStringId);

  void showLoading();
}
