package com.rendarex.sdk.activity.login;

import static com.rendarex.data.BackendTestRunner.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.rendarex.data.BackendTestRunner;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.fragment.login.LoginFragment;

import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import uk.co.o2.android.academy.R;

/**
 * Issue 7 part 1: Facebook and Google login. The SDKs' own sign-in screens can't run here, so the
 * test hands their answer back where the SDK would; the app's token exchange with the stand-in runs.
 */
@RunWith(BackendTestRunner.class)
public class SocialLoginTest {

    /** The consent screen that follows a social login: Continue, then the login screen closes. */
    static void continueOnConsent(LoginActivity login) throws Exception {
        idleUntil(() -> login.findViewById(R.id.register_continue_button) != null);
        login.findViewById(R.id.register_continue_button).performClick();
        idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(new Preferences(login).isUserLoggedIn());
    }

    @Test
    public void googleSignInLogsInThroughTheStandIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.authGoogleButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertNotNull(signIn);

        // What Google's sign-in screen returns for an account with an id token.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(new JSONObject()
                .put("id", "g-1001").put("tokenId", "google-id-token-1001").put("email", "gina@example.com")
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("obfuscatedIdentifier", "g-1001").put("grantedScopes", new org.json.JSONArray()).toString());
        Intent data = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, data);

        continueOnConsent(login);
        assertTrue(BackendServer.requests().contains("POST /v2/oauth/google"));
    }

    @Test
    public void facebookLoginLogsInThroughTheStandIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.authFBButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.facebook.FacebookActivity",
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Facebook's login hands back a token; the app then asks the Graph API for id and email.
        AccessToken token = new AccessToken("fb-token-77", "fb-app", "fb-77", Arrays.asList("email"),
                Collections.<String>emptyList(), null, new Date(System.currentTimeMillis() + 3_600_000L), new Date(), new Date());
        LoginFragment fragment = (LoginFragment) login.getSupportFragmentManager().findFragmentById(R.id.container);
        fragment.onSuccess(new LoginResult(token, Collections.singleton("email"), Collections.<String>emptySet()));

        // The Graph API's answer, as its callback gets it.
        Constructor<GraphResponse> answer = GraphResponse.class.getDeclaredConstructor(
                GraphRequest.class, HttpURLConnection.class, String.class, JSONObject.class);
        answer.setAccessible(true);
        // Without the email the login can't go on: the user is asked to share it.
        JSONObject noEmail = new JSONObject().put("id", "fb-77");
        login.presenter.onCompleted(noEmail, answer.newInstance(new GraphRequest(token, "me"), null, noEmail.toString(), noEmail));
        assertEquals(login.getString(R.string.error_facebook_fail), ShadowToast.getTextOfLatestToast());
        JSONObject me = new JSONObject().put("id", "fb-77").put("email", "fran@example.com");
        login.presenter.onCompleted(me, answer.newInstance(new GraphRequest(token, "me"), null, me.toString(), me));

        continueOnConsent(login);
        assertTrue(BackendServer.requests().contains("POST /v2/oauth/facebook"));
    }
}
