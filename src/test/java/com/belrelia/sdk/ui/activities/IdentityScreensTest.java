/*
 * Drives the SDK's identity screens under Robolectric against a TicketServer that is reset before
 * every test, checking both what the screens show and the shared session singletons. Screens are
 * started from the intents their predecessors launched, using the Screens helpers, and background
 * calls are awaited with idleUntil. The private helpers build on each other: signInScreen reaches
 * sign-in through the main menu, signIn fills and submits it, signedIn waits for the success path
 * and starts the screen that follows, and tickets goes on into the newest order's ticket pager.
 * setUp's order matters: the server is cleared, start-up is awaited, then the session is dropped
 * so every test begins signed out.
 */
package com.belrelia.sdk.ui.activities;

import static com.rendarex.data.BackendTestRunner.idleUntil;
import static com.rendarex.sdk.Screens.app;
import static com.rendarex.sdk.Screens.click;
import static com.rendarex.sdk.Screens.next;
import static com.rendarex.sdk.Screens.start;
import static com.rendarex.sdk.Screens.tap;
import static com.rendarex.sdk.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belrelia.sdk.core.models.AccessToken;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrelia.sdk.core.managers.AXSLoginManager;
import com.belrelia.sdk.core.models.UserPreference;
import com.belrelia.sdk.ui.R;
import com.rendarex.data.BackendTestRunner;
import com.rendarex.sdk.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ticketserver.TicketServer;

/** J4-J9: the ticketing SDK's identity screens (sign-in, sign-up, My Events, tickets, settings) from the main menu. */
@RunWith(BackendTestRunner.class)
public class IdentityScreensTest {
    @Before
    public void setUp() throws InterruptedException {
        // Clears shares, orders and recorded requests, so the request count asserted at the end of
        // the sharing test only sees that test's calls.
        TicketServer.reset();
        // Start-up calls must land before the logout below, or a late identity response could
        // arrive after the session has been cleared.
        MainMenuTest.sdkStarted();
        // Being signed out is what makes My Events route to sign-in in signInScreen.
        AXSLoginManager.getInstance().logout();
    }

    /**
     * Unlike the marketplace tests' type, this fires no focus change, so any per-field check runs
     * only when the form is submitted; the cast fails if the id is not a TextInputLayout.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextInputLayout) screen.findViewById(id)).getEditText().setText(text);
    }

    /** The sign-in screen that the main menu's My Events opens for a signed-out person. */
    private static Activity signInScreen() throws Exception {
        // The menu's My Events starts sign-in because setUp signed out; next reads the intent the
        // menu started and start turns it into a live screen.
        Activity menu = start(new Intent(app(), MainMenuActivity.class));
        click(menu, R.id.my_events);
        return start(next(menu));
    }

    /** Jo's email and the password typed on the sign-in screen, then Sign in tapped. */
    private static void signIn(Activity screen, String password) {
        type(screen, R.id.email_input, "jo@example.com");
        type(screen, R.id.password_input, password);
        // Submitting starts a network call; callers decide how to wait for its outcome.
        click(screen, R.id.sign_in);
    }

    /** Signs Jo in from the main menu; returns the screen the sign-in goes on to. */
    private static Activity signedIn() throws Exception {
        Activity screen = signInScreen();
        signIn(screen, "Tickets2024!");
        // The screen finishes itself only after a successful sign-in, and it has already started
        // its follow-up screen by then, so next below finds it.
        idleUntil(screen::isFinishing);
        return start(next(screen));
    }

    @Test
    public void signInRefusesAWrongPasswordThenOpensMyEvents() throws Exception {
        Activity screen = signInScreen();
        signIn(screen, "tickets2024");
        // The server's 400 reply is shown on the screen as this exact text.
        waitForText(screen, "Unexpected HTTP response: 400 Bad Request");
        // A refused attempt must leave no stored session.
        assertFalse(UserPreference.getInstance().isUserLoggedIn());

        // The same screen is reused to show that a retry works without reopening it.
        signIn(screen, "Tickets2024!");
        idleUntil(screen::isFinishing);
        assertTrue(UserPreference.getInstance().isUserLoggedIn());
        // Only the started intent's class is checked; My Events is not started here.
        assertEquals(MyEventsActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    /** Jo's ticket screen of her newest order, opened from My Events. */
    private static ActivityController<EventTicketsActivity> tickets() throws Exception {
        Activity events = signedIn();
        // The list must have loaded one order before another can be tapped by its title.
        waitForText(events, "Winter Cup Final");
        tap(events, "The Night Owls Live");
        // Built directly rather than through start, so the controller is kept and tests can pause
        // and resume the screen later.
        ActivityController<EventTicketsActivity> tickets = Robolectric.buildActivity(EventTicketsActivity.class, next(events)).setup();
        waitForText(tickets.get(), "The Night Owls Live");
        return tickets;
    }

    @Test
    public void myEventsListsTheOrdersAndATicketOpensItsBarcodeFullScreen() throws Exception {
        EventTicketsActivity tickets = tickets().get();
        // The chosen order holds two tickets.
        assertEquals("2", ((TextView) tickets.findViewById(R.id.ticket_count)).getText().toString());
        assertTrue(tickets.findViewById(R.id.ticket_image).isShown());

        View pager = tickets.findViewById(R.id.event_ticket_pager);
        // A down and an up at the same point one millisecond apart act as a tap on the pager,
        // which opens the barcode full screen.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 10, 10, 0));
        Activity full = start(next(tickets));
        assertTrue(full instanceof EventTicketFullScreenActivity);
        // Lets the full-screen activity's posted work set the barcode drawable before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((ImageView) full.findViewById(R.id.ticket_image)).getDrawable());
    }

    @Test
    public void aSharedTicketShowsAsSentUntilItIsTakenBack() throws Exception {
        ActivityController<EventTicketsActivity> tickets = tickets();
        click(tickets.get(), R.id.share_tickets);
        // Sharing opens a separate screen for the recipient's details and the ticket choice.
        Activity share = start(next(tickets.get()));
        ((TextView) share.findViewById(R.id.first_name)).setText("Sam");
        ((TextView) share.findViewById(R.id.last_name)).setText("Okafor");
        ((TextView) share.findViewById(R.id.email)).setText("sam@example.com");
        ((ViewGroup) share.findViewById(R.id.tickets_container)).getChildAt(0).performClick();
        // The tap on the first child of the ticket container selects that ticket for sending.
        click(share, R.id.send_tickets);
        // The share screen closes itself once sending succeeds, and then shows this toast.
        idleUntil(share::isFinishing);
        assertEquals(share.getString(R.string.tickets_sent), ShadowToast.getTextOfLatestToast());

        // Pausing and resuming makes the tickets screen reload, so the forwarded status appears
        // without rebuilding it.
        tickets.pause().resume();
        waitForText(tickets.get(), tickets.get().getString(R.string.note_ticket_status_forwarded));
        tap(tickets.get(), tickets.get().getString(R.string.sdk_label_revoke_button));
        // The confirmation names the recipient typed on the share screen.
        waitForText(tickets.get(), "Take back the ticket sent to Sam Okafor?");
        tap(tickets.get(), tickets.get().getString(R.string.dialog_revoke_yes));
        // The revoke button disappears once the take-back has gone through.
        idleUntil(() -> Screens.find(Screens.root(tickets.get()), tickets.get().getString(R.string.sdk_label_revoke_button)) == null);
        assertTrue(tickets.get().findViewById(R.id.ticket_image).isShown());
        // Exactly two POSTs to a /status path were recorded across sending and taking back.
        assertEquals(2, TicketServer.requests().stream().filter(r -> r.startsWith("POST") && r.endsWith("/status")).count());
    }

    @Test
    public void signUpChecksTheFormThenSignsTheNewAccountIn() throws Exception {
        Activity signIn = signInScreen();
        click(signIn, R.id.sign_up);
        Intent signUpIntent = next(signIn);
        Activity signUp = start(signUpIntent);
        // The incomplete address alone is enough to raise the not-an-email error, even with the
        // other fields empty.
        type(signUp, R.id.email_input, "ria@example");
        click(signUp, R.id.create_account);
        waitForText(signUp, signUp.getString(R.string.error_not_email));
        // A failed check keeps the form open.
        assertFalse(signUp.isFinishing());

        type(signUp, R.id.first_name_input, "Ria");
        type(signUp, R.id.last_name_input, "Shah");
        type(signUp, R.id.email_input, "ria@example.com");
        type(signUp, R.id.password_input, "Welcome2024");
        click(signUp, R.id.create_account);
        idleUntil(signUp::isFinishing);
        assertTrue(UserPreference.getInstance().isUserLoggedIn());
        // A successful sign-up ends with RESULT_OK for the screen that started it.
        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        // Robolectric does not pass results back by itself; feeding RESULT_OK to sign-in runs its
        // result handling, which then starts My Events.
        shadowOf(signIn).receiveResult(signUpIntent, Activity.RESULT_OK, null);
        assertEquals(MyEventsActivity.class.getName(), next(signIn).getComponent().getClassName());
    }

    @Test
    public void settingsShowTheSignedInAccountItsPagesOpenAndMyEventsSignsOut() throws Exception {
        Activity events = signedIn();
        // A second menu is started while the My Events screen stays open, so it can be signed out
        // of at the end.
        Activity menu = start(new Intent(app(), MainMenuActivity.class));
        click(menu, R.id.settings);
        Activity settings = start(next(menu));
        waitForText(settings, "jo@example.com");
        // The row is white, so its text is dark.
        assertTrue(android.graphics.Color.luminance(((TextView) Screens.find(Screens.root(settings), "jo@example.com")).getCurrentTextColor()) < 0.5f);
        tap(settings, settings.getString(R.string.title_row_my_accounts));
        Activity info = start(next(settings));
        // The account page is a WebView; the shadow reports the last URL it was asked to load.
        String page = shadowOf((WebView) info.findViewById(R.id.accountInfoView)).getLastLoadedUrl();
        // The token travels as a query parameter, and the client id closes the URL.
        assertTrue(page, page.contains("/auth/client/account?access_token=") && page.endsWith("&axsClientId=standin-partner"));
        // Signed in, the menu's Seat Upgrades opens the upgrades page at once, with the token in its headers.
        click(menu, R.id.seat_upgrades);
        Activity upgrades = start(next(menu));
        java.util.Map<String, String> headers = shadowOf((WebView) upgrades.findViewById(R.id.seat_upgrades_view)).getLastAdditionalHttpHeaders();
        // The upgrades page gets the session's current token as a header instead of in its URL.
        assertEquals(AccessToken.getCurrentAccessToken().accessToken, headers.get("axsToken"));
        assertEquals("standin", headers.get("clientId"));

        // Triggers the options-menu sign-out as if chosen, then confirms it in the dialog it
        // raises.
        shadowOf(events).clickMenuItem(R.id.menu_sign_out);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the sign-out work posted to the main thread before the session is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserPreference.getInstance().isUserLoggedIn());
        assertTrue(events.isFinishing());
    }
}
