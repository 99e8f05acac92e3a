/*
 * Lets a user ask for a password reset by email. The submit button and the keyboard's Done action
 * both run the same steps: validate the address, check connectivity, then call
 * UserManager.resetPassword. On success the form container is hidden and the confirmation
 * container is shown in its place. On failure a toast appears and the form stays for another try.
 * The back button opens the sign-in screen, and tracking names are set once the views are wired.
 */
package com.belrelia.sdk.ui.activities.flashseats;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelia.sdk.core.events.flashseats.OnForgotPasswordListener;
import com.belrelia.sdk.core.managers.ConnectionManager;
import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.BaseActivity;
import com.belrelia.sdk.ui.utilities.FormValidator;

public class ForgotPasswordActivity extends BaseActivity {
    private LinearLayout formContainer;
    private LinearLayout confirmationContainer;
    private EditText txtEmailAddress;
    private TextView txtError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flash_seats_forgot_password);

        this.formContainer = (LinearLayout) findViewById(R.id.formContainer);
        this.confirmationContainer = (LinearLayout) findViewById(R.id.confirmationContainer);

        txtEmailAddress = (EditText)findViewById(R.id.txtEmailAddress);
        txtError = (TextView)findViewById(R.id.txtError);

        Button resetButton = (Button)findViewById(R.id.btnSubmit);

        // Each button lookup is null-checked, so a layout without that button just loses the
        // action. txtEmailAddress is not checked, so it must exist in the layout.
        if (resetButton != null) {
            resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doForgotPassword();
                }
            });
        }

        Button backButton = (Button)findViewById(R.id.btnBack);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens a new LoginActivity with no redirect extra, so after signing in it
                    // falls back to MyEventsActivity. This screen is not finished, so it stays
                    // behind in the back stack.
                    Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            });
        }

        txtEmailAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Only the Done action submits. Returning false for any other action lets the
                // editor handle it normally.
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    doForgotPassword();
                    return true;
                }
                return false;
            }
        });

        prepareForTracking();

    }

    /**
     * Hides the soft keyboard
     */
    public void hideSoftKeyboard() {
        // getCurrentFocus supplies the window token the input method needs. With nothing focused
        // there is no token, and the call is skipped.
        if(getCurrentFocus()!=null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void prepareForTracking() {
        // set the tracking settings
        setTrackPageName("fs forgot password");
        setTrackPageType("fs sign in");
    }

    //DoForgotPassword
    private void doForgotPassword() {
        //validate Forgot password form before processing
        if (validateLoginForm()) {
            // The error line is hidden before the connectivity check, so a stale network message
            // does not linger once the device is back online.
            txtError.setVisibility(View.GONE);

            if (!(ConnectionManager.getInstance().isConnected())) {
                txtError.setVisibility(View.VISIBLE);
                txtError.setText(R.string.no_network_message);
                return;
            }

            // The request runs through UserManager and reports back through the listener. No
            // progress indicator is shown while it is pending.
            UserManager.getInstance().resetPassword(txtEmailAddress.getText().toString(), new OnForgotPasswordListener() {

                @Override
                public void onForgotPasswordSuccess(Object data) {
                    // The keyboard is hidden before the form disappears, while the email field may
                    // still hold focus.
                    hideSoftKeyboard();
                    formContainer.setVisibility(View.GONE);
                    confirmationContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onForgotPasswordFailure(Exception error) {
                    // The exception's details are not shown. The form stays visible with the
                    // entered address for a retry.
                    Toast.makeText(ForgotPasswordActivity.this, "Unable to reset password at this moment", Toast.LENGTH_LONG).show();
                }
            });

        }
    }

    //Validate Login form
    private boolean validateLoginForm() {
        // Only the email format is checked. An invalid value puts an inline error on the field and
        // stops doForgotPassword before any network check.
        if (!FormValidator.isValidEmail(txtEmailAddress.getText().toString())) {
            txtEmailAddress.setError("Please enter a valid email");
            return false;
        }
        return true;
    }


}
