/*
 * Checks where the SDK's main menu sends a person: while signed out, My Events and Seat Upgrades
 * start SignInActivity and Settings opens directly. The isSeatUpagresFlow extra tells sign-in
 * which flow to go on to, false for My Events and true for Seat Upgrades. sdkStarted is also
 * called from IdentityScreensTest's setUp, so both classes wait for start-up the same way. Only
 * the started intents are inspected; no next screen is started.
 */
package com.belrelia.sdk.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.managers.AXSIdentityManager;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.login.SignInActivity;
import com.rendarex.data.BackendTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J3: the ticketing SDK's main menu; My Events and Seat Upgrades ask a signed-out person to sign in first. */
@RunWith(BackendTestRunner.class)
public class MainMenuTest {
    @Before
    public void startBackend() throws InterruptedException {
        // The backend work started by the app's start-up must finish before each test.
        sdkStarted();
    }

    /** The app's start began the SDK; its identity and configuration calls finish here, not in a later test. */
    static void sdkStarted() throws InterruptedException {
        // Both values stay null until their responses are stored, so this passes only after both
        // start-up calls have completed.
        BackendTestRunner.idleUntil(() -> AXSIdentityManager.getInstance().getIdentity() != null
                && Settings.getSavedClientConfigs().statusCode != null);
    }

    private Activity menu() {
        // setup takes the menu through create, start and resume.
        Activity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Runs work the menu posted during start-up before any click.
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    @Test
    public void myEventsAsksASignedOutPersonToSignIn() {
        Activity menu = menu();
        menu.findViewById(R.id.my_events).performClick();

        // Reading the next started intent removes it from the queue.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isSeatUpagresFlow", false));
    }

    @Test
    public void seatUpgradesSignInContinuesToSeatUpgradesAndSettingsNeedsNoSignIn() {
        Activity menu = menu();
        menu.findViewById(R.id.seat_upgrades).performClick();
        Intent signIn = shadowOf(menu).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), signIn.getComponent().getClassName());
        assertTrue(signIn.getBooleanExtra("isSeatUpagresFlow", false));

        menu.findViewById(R.id.settings).performClick();
        // The sign-in intent was already taken off the queue above, so this read returns the one
        // started by Settings.
        assertEquals(SettingsActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
