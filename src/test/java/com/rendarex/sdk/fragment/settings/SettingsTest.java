/*
 * Runs the settings screen as a user reaches it. openFromWallet builds MainActivity2, optionally
 * logs in, selects the wallet tab, scrolls its tile list to the end and clicks the Settings tile,
 * then builds SettingsActivity from the intent that click started. tap finds a preference row by
 * its key resource and clicks it as a list item. userUpdates counts the user PUTs that
 * BackendServer has logged, so the tests wait on server traffic rather than on timing. The
 * signed-in test covers the account rows, switches, links and logout; the signed-out test checks
 * that the account rows are absent.
 */
package com.rendarex.sdk.fragment.settings;

import static com.rendarex.data.BackendTestRunner.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alriza.core.activity.main.MainActivity2;
import com.rendarex.data.BackendTestRunner;
import com.rendarex.data.helper.Preferences;
import com.rendarex.sdk.activity.settings.SettingsActivity;
import com.rendarex.sdk.fragment.receipt.ReceiptListFragment;
import com.rendarex.sdk.view.tickets.TicketWalletTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;
import uk.co.o2.android.academy.R;

/** Issue 7 part 2: the settings screen from the wallet hub. */
@RunWith(BackendTestRunner.class)
public class SettingsTest {

    /** Taps the row of this preference, as a person taps it in the list. */
    static void tap(Activity settings, int key) {
        // The preferences are shown in the list with the standard android list id.
        ListView list = settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Matches by key, not by position, because the rows present differ between signed-in
            // and signed-out states; items that are not Preferences are skipped.
            if (item instanceof Preference && settings.getString(key).equals(((Preference) item).getKey())) {
                // A fresh row view is taken from the adapter because the row may be off screen;
                // the position also serves as the id argument.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                // Idling the main looper lets the click's posted work, such as showing a dialog or
                // starting an activity, finish before the caller checks for it.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reaching the end means no row carries the key, and the test fails with the key's string.
        fail("no row " + settings.getString(key));
    }

    static int userUpdates() {
        // Counts exact matches of one request line, so two switch taps must produce two separate
        // PUTs before the waits below finish.
        return (int) BackendServer.requests().stream().filter("PUT /v3/users/1"::equals).count();
    }

    /** The wallet tab's settings tile, as a person opens it. */
    static Activity openFromWallet(boolean loggedIn) throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        if (loggedIn) {
            TicketWalletTest.logIn(main);
        }
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(4).select();
        idleUntil(() -> TicketWalletTest.find(main.getWindow().getDecorView(), "Tickets") != null);
        // The last tile: scrolled into view.
        View tiles = TicketWalletTest.find(main.getWindow().getDecorView(), "Tickets");
        // Climbs from the Tickets label to the enclosing RecyclerView; there is no null check, so
        // the label must sit inside one.
        while (!(tiles instanceof RecyclerView)) {
            tiles = (View) tiles.getParent();
        }
        ((RecyclerView) tiles).scrollToPosition(((RecyclerView) tiles).getAdapter().getItemCount() - 1);
        idleUntil(() -> TicketWalletTest.find(main.getWindow().getDecorView(), "Settings") != null);
        View tile = TicketWalletTest.find(main.getWindow().getDecorView(), "Settings");
        // Climbs from the label to the first ancestor that has a click listener, which is the tile
        // itself.
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        tile.performClick();
        // getNextStartedActivity takes the intent off the queue, and SettingsActivity is then
        // built by hand from that same intent.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, opened).setup().get();
    }

    @Test
    public void theAccountsSettingsReachTheStandInAndLogoutSignsOut() throws Exception {
        Activity settings = openFromWallet(true);
        ListView list = settings.findViewById(android.R.id.list);
        // Row 1 is expected to be the name row showing the signed-in user's name.
        View name = list.getAdapter().getView(1, null, list);
        assertEquals("Alex Morgan", ((TextView) name.findViewById(R.id.user_name)).getText().toString());

        // The marketing and notification switches are sent to the stand-in.
        idleUntil(() -> BackendServer.requests().contains("GET /v3/users/1"));
        tap(settings, R.string.pref_key_email_marketing);
        idleUntil(() -> userUpdates() == 1);
        tap(settings, R.string.pref_key_event_reminders);
        idleUntil(() -> userUpdates() == 2);
        assertEquals(2, userUpdates());

        // Receipts and the terms open their pages.
        tap(settings, R.string.pref_key_receipts);
        // Each row starts an activity; only the extra that names its content is checked, not the
        // screen it would show.
        assertEquals(ReceiptListFragment.class.getName(), shadowOf(settings).getNextStartedActivity().getStringExtra("sfaFragmentName"));
        tap(settings, R.string.pref_key_tandc);
        assertEquals("page/tandc", shadowOf(settings).getNextStartedActivity().getStringExtra("param_type"));

        // Log out, confirmed: the user is signed out and the app starts again.
        tap(settings, R.string.pref_key_logout);
        // The confirmation is a support AlertDialog, cast to that class, while the button constant
        // comes from the platform class; both use the DialogInterface button values.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button carries the logout label, so it is the confirming choice here.
        assertEquals(settings.getString(R.string.logout), confirm.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A confirmed logout must clear the stored login and restart at MainActivity2.
        assertFalse(new Preferences(settings).isUserLoggedIn());
        assertEquals(MainActivity2.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutOnlyTheLocationAndLegalPartsShow() throws Exception {
        Activity settings = openFromWallet(false);
        // The fragment is found by its tag; for a signed-out user the account preferences must be
        // removed while the legal ones stay.
        SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentByTag("settings");
        assertNull(fragment.findPreference(settings.getString(R.string.pref_key_logout)));
        assertNull(fragment.findPreference(settings.getString(R.string.pref_key_email_marketing)));
        assertNull(fragment.findPreference(settings.getString(R.string.pref_key_name)));
        assertNotNull(fragment.findPreference(settings.getString(R.string.pref_key_privacy)));

        // The location change lists the stand-in's locations (of venue 200, as the code asks) and
        // sends and keeps the one picked.
        tap(settings, R.string.pref_key_location_change);
        // The location is picked by its label in the list that opens; the wait polls the saved
        // value, and then both the saved value and the POST are asserted.
        com.rendarex.sdk.Screens.tap(settings, "Main hall");
        idleUntil(() -> "Main hall".equals(new Preferences(settings).getLocation().get()));
        assertEquals("Main hall", new Preferences(settings).getLocation().get());
        assertTrue(BackendServer.requests().contains("POST /v3/device/location"));
    }
}
