/*
 * Drives the login screen's email form: a new address switches it to registration and signs up,
 * and the form's own checks reject a malformed email and a short password before a wrong password
 * reaches the backend. openEmailForm builds the screen and taps the email button; values are typed
 * straight into the fields, and every submit is followed by idleUntil, as the backend answers off
 * the main thread. Success means the activity finishing with RESULT_OK and Preferences reporting a
 * logged-in user.
 */
package com.rendarex.sdk.activity.login;

import static com.rendarex.data.BackendTestRunner.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.rendarex.data.BackendTestRunner;
import com.rendarex.data.client.model.v2.response.UserProfile;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.user.UserInteractorImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;
import uk.co.o2.android.academy.R;

/** Issue 7 part 1: email registration and login from the login screen, with its field rules. */
@RunWith(BackendTestRunner.class)
public class LoginTest {

    /** The login screen, with "log in with email" tapped. */
    static LoginActivity openEmailForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The email form only opens after this button; idling lets it show before fields are typed
        // into.
        login.findViewById(R.id.authCliveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Searches the activity's window for the snackbar's text view; null while no snackbar is on
     * screen.
     */
    static String snackbar(Activity a) {
        TextView t = a.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    @Test
    public void aNewEmailRegistersLogsInAndStaysLoggedIn() throws Exception {
        LoginActivity login = openEmailForm();
        // A free address switches the form to registration.
        type(login, R.id.email_edit_text, "jo@example.com");
        // The address is checked after typing, so the test waits until the registration fields
        // appear.
        idleUntil(() -> login.findViewById(R.id.register_first_name).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, login.findViewById(R.id.radio_group_gender).getVisibility());
        type(login, R.id.password_edit_text, "secret1");
        type(login, R.id.register_first_name, "Jo");
        type(login, R.id.register_last_name, "Parker");
        ((RadioButton) login.findViewById(R.id.radio_female)).setChecked(true);
        // Notifications off: the form has no terms control, and the switch fills acceptedTerms.
        ((Switch) login.findViewById(R.id.push_switch)).setChecked(false);
        // With the registration fields filled, the submit sends the sign-up; idleUntil bounds the
        // wait for the screen to finish.
        login.findViewById(R.id.clive_login_button).performClick();
        idleUntil(login::isFinishing);

        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The request log shows the account was created through POST /v3/users, not just logged
        // into.
        assertTrue(BackendServer.requests().contains("POST /v3/users"));
        Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
        assertTrue(preferences.isUserLoggedIn());

        // Opened again, the login screen closes at once: the user is still logged in.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // setup() alone is enough: with a stored session the screen finishes during its own
        // start-up.
        assertTrue(again.isFinishing());
    }

    @Test
    public void theFormChecksEmailAndPasswordAndShowsAWrongPassword() throws Exception {
        LoginActivity login = openEmailForm();
        EditText email = login.findViewById(R.id.email_edit_text);
        EditText password = login.findViewById(R.id.password_edit_text);

        // No top-level domain: the error is asserted right after the click with no idling, so this
        // check happens before any request.
        type(login, R.id.email_edit_text, "alex@example");
        login.findViewById(R.id.clive_login_button).performClick();
        assertEquals(login.getString(R.string.invalid_email), email.getError().toString());

        type(login, R.id.email_edit_text, "alex@example.com");
        // Too short, rejected by the form while the email now passes its check.
        type(login, R.id.password_edit_text, "12345");
        login.findViewById(R.id.clive_login_button).performClick();
        assertEquals(login.getString(R.string.invalid_password), password.getError().toString());

        // Passes both form checks, so it reaches the backend, which refuses it with HTTP 400.
        type(login, R.id.password_edit_text, "Password2!");
        login.findViewById(R.id.clive_login_button).performClick();
        idleUntil(() -> snackbar(login) != null);
        // The login shows the HTTP error as it comes.
        assertEquals("HTTP 400 Bad Request", snackbar(login));
        assertFalse(new Preferences(login).isUserLoggedIn());

        type(login, R.id.password_edit_text, "Password1!");
        ((Switch) login.findViewById(R.id.push_switch)).setChecked(true);
        login.findViewById(R.id.clive_login_button).performClick();
        idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(new Preferences(login).isUserLoggedIn());
        // Notifications on: the stand-in holds marketing consent on.
        UserProfile profile = new UserInteractorImpl().getUserById("1").test().await().values().get(0);
        assertTrue(profile.getUserConsent().getMarketingConsent());
    }
}
