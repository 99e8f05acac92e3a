/*
 * Sign-in screen driven by SignInPresenter: layout buttons call onSignInClick, onSignUpClick and
 * onFacebookClick, and the presenter reports back through the SignInMvpView methods. Sign-up runs
 * as a separate activity for result, and its RESULT_OK is handled like a successful sign-in. The
 * Facebook result arrives through onActivityResult and goes to the callback manager, whose
 * callback passes the user id and token to the presenter. finishSuccessful then either refreshes
 * the static linked-account handler or starts the next screen, and finishes in both cases.
 */
package com.belrelia.sdk.ui.activities.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.MyEventsActivity;
import com.belrelia.sdk.ui.activities.SeatUpgradesActivity;
import com.belrelia.sdk.ui.interfaces.LinkedAccountHandler;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

/**
 * Identity sign-in with email and password or Facebook. After sign-in it goes on to the screen
 * that asked for it ("loginRedirectType"), to seat upgrades, or to My Events; when linking an
 * account from the settings it only refreshes the linked-accounts list and closes.
 */
public class SignInActivity extends BaseDialogsActivity implements SignInMvpView {

  private static final String IS_SEAT_UPGRADES_FLOW = "isSeatUpagresFlow";
  private static final String IS_LINK_ACCOUNT_FLOW = "isLinkAccountFlow";
  private static final String LOGIN_REDIRECT = "loginRedirectType";
  private static final int SIGN_UP_REQUEST = 1;

  /**
   * Static, so it can be set before the activity exists; it is shared by every instance and held
   * until replaced.
   */
  private static LinkedAccountHandler linkedAccountHandler;

  private TextInputLayout emailInput;
  private TextInputLayout passwordInput;
  private SignInPresenter presenter;
  private CallbackManager facebookCallbackManager;

  public static Intent createIntent(Context context, boolean linkAccount) {
    Intent intent = new Intent(context, SignInActivity.class);
    intent.putExtra(IS_LINK_ACCOUNT_FLOW, linkAccount);
    return intent;
  }

  public static void setLinkedAccountHandler(LinkedAccountHandler handler) {
    linkedAccountHandler = handler;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_in);

    emailInput = (TextInputLayout) findViewById(R.id.email_input);
    passwordInput = (TextInputLayout) findViewById(R.id.password_input);
    emailInput.getEditText().addTextChangedListener(new CleanErrorTextWatcher(emailInput));
    passwordInput.getEditText().addTextChangedListener(new CleanErrorTextWatcher(passwordInput));

    // The presenter is attached here, before any click can reach it.
    presenter = new SignInPresenter();
    presenter.onAttachView(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Sign-up results are handled here. Every other request code goes to the Facebook callback
    // manager, which exists only once the Facebook button has been used.
    if (requestCode == SIGN_UP_REQUEST) {
      if (resultCode == RESULT_OK) {
        finishSuccessful();
      }
    } else if (facebookCallbackManager != null) {
      facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Set as an onClick handler from the layout.
   */
  public void onSignInClick(View view) {
    presenter.signIn(emailInput.getEditText().getText().toString(),
        passwordInput.getEditText().getText().toString());
  }

  public void onSignUpClick(View view) {
    startActivityForResult(new Intent(this, SignUpActivity.class), SIGN_UP_REQUEST);
  }

  public void onFacebookClick(View view) {
    // A new callback manager is made on each click; the one stored last is the one
    // onActivityResult forwards to.
    facebookCallbackManager = CallbackManager.Factory.create();
    LoginManager.getInstance().registerCallback(facebookCallbackManager, new FacebookCallback<LoginResult>() {
      @Override
      public void onSuccess(LoginResult result) {
        presenter.signInWithFacebook(result.getAccessToken().getUserId(), result.getAccessToken().getToken());
      }

      @Override
      public void onCancel() {
      }

      @Override
      public void onError(FacebookException error) {
        displayErrorMessage(error.getMessage());
      }
    });
    // Only the email read permission is requested; the result comes back through onActivityResult.
    LoginManager.getInstance().logInWithReadPermissions(this, Collections.singletonList("email"));
  }

  @Override
  public void finishSuccessful() {
    Intent intent = getIntent();
    // Defaults to false, so an intent without the extra takes the redirect path.
    if (intent.getBooleanExtra(IS_LINK_ACCOUNT_FLOW, false)) {
      if (linkedAccountHandler != null) {
        linkedAccountHandler.refreshListData();
      }
    } else {
      Intent next = intent.getParcelableExtra(LOGIN_REDIRECT);
      // The redirect is used only when it names a component in this app's own package. A missing
      // extra or an implicit intent falls back to seat upgrades or My Events.
      if (next == null || next.getComponent() == null
          || !getPackageName().equals(next.getComponent().getPackageName())) {
        next = new Intent(this, intent.getBooleanExtra(IS_SEAT_UPGRADES_FLOW, false)
            ? SeatUpgradesActivity.class : MyEventsActivity.class);
      }
      startActivity(next);
    }
    // Reached in both flows, so the sign-in screen is not left on the back stack.
    finish();
  }

  @Override
  public void setEmailError(int errorStringId) {
    emailInput.setError(getString(errorStringId));
  }

  @Override
  public void setPasswordError(int errorStringId) {
    passwordInput.setError(getString(errorStringId));
  }
}
