/*
 * Validates sign-up fields, asks AXSLoginManager to create the user with a new Location, then
 * fetches user preferences and sends the view on to events. onAttachView must store the view
 * before signUp runs, since validation and loading calls go straight to it. A failure in either
 * account creation or the preference fetch hides loading and shows the exception message.
 */
package com.belrelia.sdk.ui.activities.login;

import android.text.TextUtils;
import android.util.Patterns;

import com.belrelia.sdk.core.Callback;
import com.belrelia.sdk.core.events.axsid.OnUserCreateListener;
import com.belrelia.sdk.core.managers.AXSLoginManager;
import com.belrelia.sdk.core.models.Location;
import com.belrelia.sdk.core.models.UserPreference;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.mvp.MvpPresenter;
import com.belrelia.sdk.ui.applink.MobileAppLink;

public class SignUpPresenter implements MvpPresenter<SignUpMvpView> {

  /**
   * A password of 1 to 5 characters gets the short-password error; an empty one gets the
   * required-field error instead.
   */
  private static final int MIN_PASSWORD_LENGTH = 6;

  private SignUpMvpView view;

  private boolean isDataValid(String firstName, String lastName, String email, String password) {
    boolean valid = true;

    if (TextUtils.isEmpty(firstName)) {
      valid = false;
      view.setFirstNameError(R.string.error_required_field);
    }

    if (TextUtils.isEmpty(lastName)) {
      valid = false;
      view.setLastNameError(R.string.error_required_field);
    }

    if (TextUtils.isEmpty(password)) {
      valid = false;
      view.setPasswordError(R.string.error_required_field);
    } else if (password.length() < MIN_PASSWORD_LENGTH) {
      valid = false;
      view.setPasswordError(R.string.error_short_password);
    }

    if (TextUtils.isEmpty(email)) {
      valid = false;
      view.setEmailError(R.string.error_required_field);
    } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
      valid = false;
      view.setEmailError(R.string.error_not_email);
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
        // The app-link update runs only when a bar code is saved; goToEvents follows in both
        // cases.
        if (UserPreference.getSavedBarCode() != null) {
          MobileAppLink.updateUserPreferences();
        }
        view.hideLoading();
        view.goToEvents();
      }
    });
  }

  @Override
  public void onAttachView(SignUpMvpView view) {
    this.view = view;
  }

  public void signUp(String firstName, String lastName, String email, String password) {
    if (isDataValid(firstName, lastName, email, password)) {
      view.showLoading();
      // Email and password come before the names in this call's argument order.
      AXSLoginManager.getInstance().createUser(email, password, firstName, lastName, new Location(),
          new OnUserCreateListener() {
            @Override
            public void onCreate() {
             updatePrefs();
            }

            @Override
            public void onCreateFailed(Exception e) {
              view.hideLoading();
              view.displayErrorMessage(e.getMessage());
            }
          });
    }
  }
}
