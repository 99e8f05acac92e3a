/*
 * Checks that a V3 call made after the backend expires every access token still returns the user,
 * with a new token stored and the session kept. The order of steps matters: log in so a token
 * exists, note that token, expire it on the server, then make the call that must be refreshed and
 * retried. The call runs through run so the token authenticator can hand its result over on the
 * main thread.
 */
package com.rendarex.data;

import static com.rendarex.data.DataLayerTest.run;
import static org.junit.Assert.*;

import android.content.Context;

import com.rendarex.data.client.model.v2.response.UserProfile;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.login.LoginCliveInteractorImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stubserver.BackendServer;

/** The V3 client's OAuth handling: an expired access token is refreshed by oAuth2TokenAuthenticator. */
@RunWith(BackendTestRunner.class)
public class TokenRefreshTest {
    private Context context;

    @Before
    public void setUp() {
        context = DataLayerTest.startBackendAndData();
    }

    @Test
    public void aV3CallStillSucceedsAfterTheServerExpiresTheAccessToken() throws Exception {
        DataLayerTest.logIn(context);
        Preferences preferences = new Preferences(context);
        // Read before expiry so the test can show afterwards that a different token was saved.
        String expiredToken = preferences.getOAuthToken().getAccessToken();
        BackendServer.expireAccessTokens();

        LoginCliveInteractorImpl login = new LoginCliveInteractorImpl(
                RendaRexData.getComponent().alrizaApiService(), preferences);
        // getV3UserId comes from the session the login stored; no error from the expired token may
        // reach the caller.
        UserProfile profile = run(login.getUserById(preferences.getV3UserId()))
                .assertNoErrors().values().get(0);

        assertEquals("alex@example.com", profile.getEmail());
        // The refreshed access token must have replaced the expired one in Preferences.
        assertNotEquals(expiredToken, preferences.getOAuthToken().getAccessToken());
        assertTrue(preferences.isUserLoggedIn());
    }
}
