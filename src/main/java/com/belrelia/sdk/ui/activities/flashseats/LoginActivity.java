/*
 * Signs a user in, then forwards them to a redirect intent. The redirect defaults to
 * MyEventsActivity and can be replaced by an intent passed under the loginRedirectType extra.
 * onCreate resolves the redirect first, so a user who is already signed in is forwarded at once
 * without the layout being inflated. Otherwise the login button and the password field's Done
 * action call doLogin, which validates both fields, checks connectivity, shows a blocking progress
 * bar and calls UserManager.login. One failure code offers a retry with an unlinked account, and
 * every success ends in gotoRedirectActivity, which also closes this screen.
 */
package com.belrelia.sdk.ui.activities.flashseats;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belrelia.sdk.core.analytics.AnalyticsManager;
import com.belrelia.sdk.core.events.flashseats.OnLoginListener;
import com.belrelia.sdk.core.managers.ConnectionManager;
import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.core.models.flashseats.LoginResponse;
import com.belrelia.sdk.core.models.flashseats.User;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.BaseActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Activity lets a user sign in to FlashSeats and then redirects to the requested activity
 */
public class LoginActivity extends BaseActivity {
    private EditText txtEmailAddress;
    private EditText txtPassword;
    private TextView txtErrorMessage;
    /**
     * Intent started after sign-in. It is also handed to CreateAccountActivity, so that screen
     * receives the same destination.
     */
    private Intent redirectActivityIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareForTracking();

        // Default destination, used when no redirect extra is given or when the extra fails
        // isOwnActivityIntent.
        redirectActivityIntent = new Intent(this, MyEventsActivity.class);

        Intent intent = this.getIntent();
        //get the redirect parameter
        Intent redirectActivity = intent.getParcelableExtra("loginRedirectType");
        // Only an intent with an explicit component in this app's package is accepted. Clearing
        // the selector and removing the read and write URI grant flags means the intent starts
        // just that named component and passes no URI permissions.
        if (isOwnActivityIntent(redirectActivity)) {
            redirectActivity.setSelector(null);
            redirectActivity.setFlags(redirectActivity.getFlags()
                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            redirectActivityIntent = redirectActivity;
            // getComponent cannot be null here because isOwnActivityIntent checked it. When the
            // redirect is the ticket purchase screen, the page type and an on-load event are
            // switched so that tracking counts this sign-in as part of the purchase flow.
            if(redirectActivityIntent.getComponent().getClassName().equals("com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard.PurchaseTicketsActivity")) {
                setTrackPageType("fs purchase flow");
                this.getTrackContextDataOnLoad().put("events", "event149");
            }
        }

        //If a user is already logged in, go straight to the redirect activity
        if (UserManager.getInstance().isUserLoggedIn()) {
            // This runs before setContentView. The return keeps the layout from being inflated and
            // wired for an activity that gotoRedirectActivity has already finished.
            gotoRedirectActivity();
            return;
        }

        setContentView(R.layout.activity_flash_seats_login);

        TextView txtCreateAccount = (TextView) findViewById(R.id.txtCreateAccount);
        if (txtCreateAccount != null) {
            txtCreateAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //show create account View
                    Intent intent = new Intent(LoginActivity.this, CreateAccountActivity.class);
                    // The redirect is passed on under the same extra key this activity reads, so
                    // account creation can carry the destination forward.
                    intent.putExtra("loginRedirectType", redirectActivityIntent);
                    intent.addFlags(1 << 30);
                    startActivity(intent);
                }
            });
        }

        TextView txtForgotPassword = (TextView) findViewById(R.id.txtForgotPassword);
        if (txtForgotPassword != null) {
            txtForgotPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //show forgot password view
                    Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
                    // Started without finishing this activity, so back from the reset screen
                    // returns here.
                    startActivity(intent);
                }
            });
        }

        txtEmailAddress = (EditText) findViewById(R.id.txtEmailAddress);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        txtErrorMessage = (TextView) findViewById(R.id.txtErrorMessage);
        Button btnLogin = (Button) findViewById(R.id.btnLogin);
        if (btnLogin != null) {
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false means a normal login; only the unlink dialog retries with true.
                    doLogin(false);
                }
            });

            btnLogin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Validation runs whenever the button gains or loses focus, so field errors
                    // can appear before a tap.
                    validateLoginForm();
                }
            });
        }

        txtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    doLogin(false);
                    handled = true;
                }
                return handled;
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    //Do login request
    private void doLogin(final boolean unlinkedAccount) {
        //validate login form before processing
        if (validateLoginForm()) {
            // Old error text is cleared and hidden before each attempt, so only the latest result
            // is shown.
            txtErrorMessage.setText("");
            txtErrorMessage.setVisibility(View.GONE);

            if (!(ConnectionManager.getInstance().isConnected())) {
                txtErrorMessage.setVisibility(View.VISIBLE);
                txtErrorMessage.setText(R.string.no_network_message);
                return;
            }

            // The progress bar blocks interaction until a listener callback hides it, and both
            // callbacks hide it first.
            showProgressBarWithOutUserInteraction(R.id.progress_bar);

            UserManager.getInstance().login(txtEmailAddress.getText().toString(), txtPassword.getText().toString(), unlinkedAccount, new OnLoginListener() {

                @Override
                public void onLoginSuccess(User user) {
                    //track successful login
                    performPostLoginTracking();
                    //redirect user back to where the login was Initiated
                    hideProgressBarWithInteraction(R.id.progress_bar);
                    // Tracking runs before the redirect because gotoRedirectActivity finishes this
                    // activity.
                    gotoRedirectActivity();
                }

                @Override
                public void onLoginFailure(LoginResponse data) {
                    hideProgressBarWithInteraction(R.id.progress_bar);
                    // This one error code shows no inline text. It opens a non-cancelable dialog
                    // with the server's first message, and the positive button calls
                    // doLogin(true), which revalidates the fields and repeats the login with the
                    // unlinked-account flag. The isFinishing check keeps the dialog from being
                    // shown on a closing activity.
                    if(data.errorCode == -177) {
                        if (!isFinishing()) {
                            new AlertDialog.Builder(LoginActivity.this)
                                    .setTitle("")
                                    .setCancelable(false)
                                    .setMessage(data.errorMessages[0])
                                    .setPositiveButton(getResources().getString(R.string.title_unlink_account_button), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            doLogin(true);
                                        }
                                    })
                                    .setNegativeButton(getResources().getString(R.string.button_title_cancel), new DialogInterface.OnClickListener() {
                                        // Cancel only dismisses the dialog; the fields keep their
                                        // values.
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    })
                                    .show();
                        }

                    } else {
                        // Any other failure shows the first server message inline. It is rendered
                        // as HTML, so markup in the message becomes formatted text.
                        String errorMessage = data.errorMessages[0];
                        txtErrorMessage.setText(Html.fromHtml(errorMessage));
                        txtErrorMessage.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    //Goto the redirected Activity
    private void gotoRedirectActivity() {
        // The login screen closes, so back does not return to it.
        startActivity(redirectActivityIntent);
        finish();
    }

    //Check that the redirect targets an activity of this application
    private boolean isOwnActivityIntent(Intent target) {
        if (target == null) {
            return false;
        }
        ComponentName component = target.getComponent();
        // An intent naming a class in this app's package passes. An implicit intent with no
        // component, or one naming another package, returns false.
        return component != null && getPackageName().equals(component.getPackageName());
    }

    //Check if email is valid
    private boolean isValidEmail(String target) {
        String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_REGEX);
        Matcher matcher = pattern.matcher(target);
        return matcher.matches();
    }

    //Ensure password is of a certain specification
    private boolean isValidPassword(String target) {
        if (target == null) {
            return false;
        }
        // The length must exceed 6: "abcdef" (6 characters) fails and "abcdefg" (7) passes. The
        // content itself is not checked.
        return (target.length() > 6);
    }

    //Validate Login form
    private boolean validateLoginForm() {
        // Both checks always run, so email and password errors can be flagged together in one
        // pass.
        boolean isValidForm = true;
        if (!isValidEmail(txtEmailAddress.getText().toString())) {
            txtEmailAddress.setError("Please enter a valid email");
            isValidForm = false;
        }

        if (!isValidPassword(txtPassword.getText().toString())) {
            txtPassword.setError("Please enter your password");
            isValidForm = false;
        }
        return isValidForm;
    }

    //Post Login tracking
    private void performPostLoginTracking() {
        Map<String, String> customLinkData = new HashMap<String, String>();
        // The page view is sent with an event marker under the events key, using the sign-in page
        // name set in prepareForTracking.
        customLinkData.put("events", "event56");

        AnalyticsManager.getInstance().trackPageView(this.getTrackPageName(), customLinkData);
    }

    private void prepareForTracking() {
        // set the tracking settings
        setTrackPageName("fs sign in");
        setTrackPageType("fs sign in");
    }



}
