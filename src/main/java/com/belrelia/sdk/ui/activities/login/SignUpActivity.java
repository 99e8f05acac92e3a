/*
 * Sign-up screen that reads four text inputs, hands them to SignUpPresenter, and shows the
 * per-field errors and the result that the presenter reports back through the SignUpMvpView
 * methods. onCreate must finish finding and wiring the inputs before any click handler or error
 * setter runs, since they all use the TextInputLayout fields. A successful account creation ends
 * the activity with RESULT_OK, while the sign-in link and the up button leave it without setting a
 * result.
 */
package com.belrelia.sdk.ui.activities.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.MenuItem;
import android.view.View;

import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.TermsActivity;

public class SignUpActivity extends BaseDialogsActivity implements SignUpMvpView {

  private TextInputLayout firstNameInput;
  private TextInputLayout lastNameInput;
  private TextInputLayout emailInput;
  private TextInputLayout passwordInput;

  private SignUpPresenter presenter;

  /**
   * Sets RESULT_OK before closing, unlike onSignInClick, which finishes without setting any
   * result.
   */
  @Override
  public void goToEvents() {
    setResult(RESULT_OK);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_up);

    // Shows the up arrow, which onOptionsItemSelected routes to onBackPressed.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    firstNameInput = (TextInputLayout) findViewById(R.id.first_name_input);
    lastNameInput = (TextInputLayout) findViewById(R.id.last_name_input);
    emailInput = (TextInputLayout) findViewById(R.id.email_input);
    passwordInput = (TextInputLayout) findViewById(R.id.password_input);

    firstNameInput.getEditText().addTextChangedListener(new CleanErrorTextWatcher(firstNameInput));
    lastNameInput.getEditText().addTextChangedListener(new CleanErrorTextWatcher(lastNameInput));
    emailInput.getEditText().addTextChangedListener(new CleanErrorTextWatcher(emailInput));
    passwordInput.getEditText().addTextChangedListener(new CleanErrorTextWatcher(passwordInput));

    // The presenter is attached only after all inputs are found, because its validation calls back
    // into the error setters below.
    presenter = new SignUpPresenter();
    presenter.onAttachView(this);
  }

  /**
   * Passes the raw, untrimmed text; all validation happens in the presenter.
   */
  public void onCreateAccountClick(View view) {
    String firstName = firstNameInput.getEditText().getText().toString();
    String lastName = lastNameInput.getEditText().getText().toString();
    String email = emailInput.getEditText().getText().toString();
    String password = passwordInput.getEditText().getText().toString();
    presenter.signUp(firstName, lastName, email, password);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  public void onSignInClick(View view) {
    finish();
  }

  public void onTermsClick(View view) {
    Intent intent = new Intent(this, TermsActivity.class);
    startActivity(intent);
  }

  /**
   * Each error setter resolves the string resource id and shows the text on its matching input
   * layout.
   */
  @Override
  public void setEmailError(int errorStringId) {
    emailInput.setError(getString(errorStringId));
  }

  @Override
  public void setFirstNameError(int errorStringId) {
    firstNameInput.setError(getString(errorStringId));
  }

  @Override
  public void setLastNameError(int errorStringId) {
    lastNameInput.setError(getString(errorStringId));
  }

  @Override
  public void setPasswordError(int errorStringId) {
    passwordInput.setError(getString(errorStringId));
  }
}
