/*
 * Validates sign-in input, starts an email/password or Facebook login through AXSLoginManager, and
 * after a successful login fetches user preferences before telling the view to finish.
 * onAttachView must run first: it stores the view and builds the shared OnUserLoginListener that
 * both sign-in paths pass to the manager, and signIn calls the view on every input. Each sign-in
 * path shows loading first, and each completion branch (login failure, preference failure,
 * preference success) hides it again.
 */
package com.belrelia.sdk.ui.activities.login;

import android.text.TextUtils;
import android.util.Patterns;

import com.belrelia.sdk.core.Callback;
import com.belrelia.sdk.core.events.axsid.OnUserLoginListener;
import com.belrelia.sdk.core.managers.AXSLoginManager;
import com.belrelia.sdk.core.models.UserPreference;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.mvp.MvpPresenter;
import com.belrelia.sdk.ui.applink.MobileAppLink;

class SignInPresenter implements MvpPresenter<SignInMvpView> {

  private SignInMvpView view;
  private OnUserLoginListener listener;

  /**
   * Checks every field instead of stopping at the first failure, so both errors can show at once;
   * for example an empty password with email "bob@" marks both fields and returns false.
   */
  private boolean isDataValid(String email, String password) {
    boolean valid = true;

    if (TextUtils.isEmpty(password)) {
      view.setPasswordError(R.string.error_required_field);
      valid = false;
    }

    if (TextUtils.isEmpty(email)) {
      view.setEmailError(R.string.error_required_field);
      valid = false;
    } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
      view.setEmailError(R.string.error_not_email);
      valid = false;
    }

    return valid;
  }

  private void updatePrefs() {
    UserPreference.getInstance().fetchUserPreferences(new Callback() {
      @Override
      public void onFailure(Exception exception) {
        view.hideLoading();
        view.displayErrorMessage(exception.getMessage());
      }

      @Override
      public void onSuccess(Object object) {
        // The app-link preference update runs only when a bar code is saved; in both cases loading
        // is hidden before the view is finished.
        if (UserPreference.getSavedBarCode() != null) {
          MobileAppLink.updateUserPreferences();
        }
        view.hideLoading();
        view.finishSuccessful();
      }
    });
  }

  @Override
  public void onAttachView(SignInMvpView view) {
    this.view = view;
    // onLoginFailed uses the view captured here, while the success path goes through updatePrefs,
    // which uses the field; reattaching replaces both.
    this.listener = new OnUserLoginListener() {
      @Override
      public void onLoginFailed(Exception e) {
        view.hideLoading();
        view.displayErrorMessage(e.getMessage());
      }

      @Override
      public void onLoginSuccess() {
        updatePrefs();
      }
    };
  }

  void signIn(String email, String password) {
    if (isDataValid(email, password)) {
      view.showLoading();
      AXSLoginManager.getInstance().login(email, password, listener);
    }
  }

  /**
   * Facebook sign-in does no local validation; the id and token go straight to the manager.
   */
  void signInWithFacebook(String facebookId, String accessToken) {
    view.showLoading();
    AXSLoginManager.getInstance().loginWithFacebook(facebookId, accessToken, listener);
  }
}
