/*
 * Walks SSO login from the login screen to a stored session. The test plays the browser itself: it
 * posts the sign-in form to the test backend with HttpURLConnection, then replays the app-scheme
 * redirect into SSOActivity. redirect() returns the Location of a 302 without following it.
 * webViewFollows() hands a link to the web view's client the way WebView does for non-http links.
 * A first SSOActivity loads the server redirect and passes the code link on; a second one, built
 * from that link, exchanges the code. The second test starts from an unknown code and expects the
 * failure text and no login.
 */
package com.rendarex.sdk.activity.login;

import static com.rendarex.data.BackendTestRunner.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.rendarex.data.BackendTestRunner;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.activity.sso.SSOActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;
import uk.co.o2.android.academy.R;

/** Issue 7 part 1: SSO login, from the login screen through the web sign-in and the app's redirect. */
@RunWith(BackendTestRunner.class)
public class SsoLoginTest {

    /** The Location of a request to the stand-in, as a browser would be sent on. */
    static String redirect(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are switched off so that the 302 and its Location header can be read rather
        // than followed.
        c.setInstanceFollowRedirects(false);
        // A null form means a plain GET; with a form, setDoOutput turns the request into a POST
        // with a urlencoded body.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status other than 302 fails the test here, so callers always receive a redirect
        // target.
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    /** What the web view does with a link that is not http(s): hands it to its client. */
    static void webViewFollows(WebView web, String url) {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        // true means the client took the link itself instead of letting the web view load it. The
        // request claims main frame and redirect, as a server redirect would.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request));
    }

    @Test
    public void signingInOnTheSsoPageLogsTheUserIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.authSSOButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Uri page = shadowOf(login).getNextStartedActivity().getData();
        // Checks the authorize page and its redirect_uri before the test reuses the page's query
        // parameters.
        assertEquals("/sso/authorize", page.getPath());
        assertEquals("academy://sso/redirect", page.getQueryParameter("redirect_uri"));

        // The person signs in on the page; the browser is sent back to the app.
        StringBuilder form = new StringBuilder("email=alex%40example.com&password=Password1%21");
        // Copies every query parameter of the authorize link into the form, URL-encoded, alongside
        // the credentials, so the server sees the same client request the page would submit.
        for (String k : page.getQueryParameterNames()) {
            form.append('&').append(k).append('=').append(URLEncoder.encode(page.getQueryParameter(k), "UTF-8"));
        }
        // The Location answered here is the app link a browser would open after sign-in.
        String back = redirect(BackendServer.baseUrl() + "/sso/authorize", form.toString());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(back));
        // Confirms the manifest routes that link to SSOActivity, so building the activity with it
        // matches what the system would launch.
        assertEquals(SSOActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);

        // The SSO screen's web view takes the redirect to the server, which answers with the code link.
        SSOActivity redirectScreen = Robolectric.buildActivity(SSOActivity.class, link).setup().get();
        WebView web = redirectScreen.findViewById(R.id.sso_web_view);
        // Fetches the URL the web view loaded without following it, which yields the code link the
        // server redirects to.
        String codeLink = redirect(shadowOf(web).getLastLoadedUrl(), null);
        webViewFollows(web, codeLink);
        // Once it has handed the code link on, the first SSO screen finishes.
        assertTrue(redirectScreen.isFinishing());

        // The code link opens the SSO screen again, which exchanges the code for tokens.
        Intent codeIntent = shadowOf(redirectScreen).getNextStartedActivity();
        // A fresh SSOActivity built from the code link performs the code-for-token exchange.
        SSOActivity sso = Robolectric.buildActivity(SSOActivity.class, codeIntent).setup().get();
        idleUntil(() -> sso.findViewById(R.id.register_continue_button) != null);
        Preferences preferences = new Preferences(sso);
        // The login is already stored before Continue is pressed.
        assertTrue(preferences.isUserLoggedIn());

        sso.findViewById(R.id.register_continue_button).performClick();
        idleUntil(sso::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(sso).getResultCode());
        // Pressing Continue leads to a PUT on the user record at the backend.
        assertTrue(BackendServer.requests().contains("PUT /v3/users/1"));
    }

    @Test
    public void aStaleCodeShowsTheFailure() throws Exception {
        // The backend does not know this code, so the exchange is expected to fail.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("academy://sso/authorizationcode/sso-unknown"));
        SSOActivity sso = Robolectric.buildActivity(SSOActivity.class, link).setup().get();
        // Waits for the failure string instead of a fixed time; the assertion after it reports the
        // actual text if the two differ.
        idleUntil(() -> ((TextView) sso.findViewById(R.id.sso_login_text)).getText().toString()
                .equals(sso.getString(R.string.login_sso_failed)));
        assertEquals(sso.getString(R.string.login_sso_failed),
                ((TextView) sso.findViewById(R.id.sso_login_text)).getText().toString());
        // A failed exchange leaves no login stored.
        assertFalse(new Preferences(sso).isUserLoggedIn());
    }
}
