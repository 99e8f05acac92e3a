/*
 * Attached to a TextInputLayout's EditText, it clears that layout's error on any text change, so
 * an error set by a presenter disappears once the user edits the field.
 */
package com.belrelia.sdk.ui.activities.login;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the error of its input field as soon as the user types in it.
 */
class CleanErrorTextWatcher implements TextWatcher {

  private final TextInputLayout inputLayout;

  CleanErrorTextWatcher(TextInputLayout inputLayout) {
    this.inputLayout = inputLayout;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // Null removes the error text.
    inputLayout.setError(null);
  }

  @Override
  public void afterTextChanged(Editable s) {
  }
}
