/*
 * Provides the loading and error calls of SignInMvpView by mapping them onto BaseActivity's
 * progress dialog, plus an alert with only an OK button.
 */
package com.belrelia.sdk.ui.activities.login;

import android.support.v7.app.AlertDialog;

import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.BaseActivity;

/**
 * Base of the sign-in and sign-up screens: a progress dialog while a request runs and an alert for
 * its error.
 */
public class BaseDialogsActivity extends BaseActivity {

  public void displayErrorMessage(String errorMessage) {
    // No alert is built for a finishing activity, whose window may already be going away.
    if (isFinishing()) {
      return;
    }
    new AlertDialog.Builder(this)
        .setMessage(errorMessage)
        .setPositiveButton(android.R.string.ok, null)
        .show();
  }

  public void hideLoading() {
    hideProgressDialog();
  }

  public void showLoading() {
    showProgressDialogWithTitle(getString(R.string.loading));
  }
}
