/*
 * Creates an account from the form, then opens the screen the sign-in was started for. The click
 * handler runs isFormValid, and only a valid form reaches UserManager.createAccount. Its listener
 * either redirects or shows the server's message in txtErrorMessage. The progress bar is shown
 * before the request and hidden in both listener methods.
 */
package com.belrelia.sdk.ui.activities.flashseats;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrelia.sdk.core.events.flashseats.OnCreateAccountListener;
import com.belrelia.sdk.core.models.flashseats.LoginResponse;
import com.belrelia.sdk.core.models.flashseats.User;
import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.BaseActivity;

/**
 * Creates a marketplace account, then goes on to the screen the sign-in was for
 * ("loginRedirectType", My Events by default).
 */
public class CreateAccountActivity extends BaseActivity {

    private EditText txtFirstName;
    private EditText txtLastName;
    private EditText txtEmailAddress;
    private EditText txtPassword;
    private EditText txtPhone;
    /**
     * Shows the message of a failed creation; hidden again at each new attempt.
     */
    private TextView txtErrorMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_seats_create_account);
        setTrackPageName("fs create account");
        setTrackPageType("fs login");

        txtFirstName = (EditText) findViewById(R.id.txtFirstName);
        txtLastName = (EditText) findViewById(R.id.txtLastName);
        txtEmailAddress = (EditText) findViewById(R.id.txtEmailAddress);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        txtPhone = (EditText) findViewById(R.id.txtPhone);
        txtErrorMessage = (TextView) findViewById(R.id.txtErrorMessage);

        findViewById(R.id.btnCreateAccount).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createAccount();
            }
        });
    }

    /**
     * Checks every field instead of stopping at the first failure, so all problems are marked at
     * once. Phone is not checked and may be empty.
     */
    private boolean isFormValid() {
        boolean valid = true;
        for (EditText field : new EditText[]{txtFirstName, txtLastName, txtPassword}) {
            if (TextUtils.isEmpty(field.getText())) {
                field.setError(getString(R.string.error_required_field));
                valid = false;
            }
        }
        // The email must match Android's email address pattern, so, for example, text without an
        // "@" is marked as not an email.
        if (!Patterns.EMAIL_ADDRESS.matcher(txtEmailAddress.getText()).matches()) {
            txtEmailAddress.setError(getString(R.string.error_not_email));
            valid = false;
        }
        return valid;
    }

    private void createAccount() {
        if (!isFormValid()) {
            return;
        }
        // Clears the message of an earlier failed attempt before the new request.
        txtErrorMessage.setVisibility(View.GONE);
        showProgressBarWithOutUserInteraction(R.id.progress_bar);
        UserManager.getInstance().createAccount(txtEmailAddress.getText().toString(), txtPassword.getText().toString(),
                txtFirstName.getText().toString(), txtLastName.getText().toString(), txtPhone.getText().toString(),
                new OnCreateAccountListener() {
                    @Override
                    public void onAccountCreationSuccess(User user) {
                        hideProgressBarWithInteraction(R.id.progress_bar);
                        // The redirect target arrives as a parcelled Intent in the
                        // "loginRedirectType" extra.
                        Intent redirect = getIntent().getParcelableExtra("loginRedirectType");
                        // Falls back to My Events when the extra is missing, has no explicit
                        // component, or names a component outside this app's package, so this
                        // screen only starts activities of its own app.
                        if (redirect == null || redirect.getComponent() == null
                                || !getPackageName().equals(redirect.getComponent().getPackageName())) {
                            redirect = new Intent(CreateAccountActivity.this, MyEventsActivity.class);
                        }
                        startActivity(redirect);
                        // Finished so that Back does not return to the form once the account
                        // exists.
                        finish();
                    }

                    @Override
                    public void onAccountCreationFailure(LoginResponse response) {
                        hideProgressBarWithInteraction(R.id.progress_bar);
                        txtErrorMessage.setVisibility(View.VISIBLE);
                        // Shows the first server message when there is one, else the generic
                        // message.
                        txtErrorMessage.setText(response.errorMessages != null && response.errorMessages.length > 0
                                ? response.errorMessages[0] : getString(R.string.generic_message));
                    }
                });
    }
}
