/*
 * Exercises the wallet's Tickets tile and the ticket screen, and supplies helpers that other tests
 * share. logIn runs the login interactor on an io thread and waits for a result. find searches a
 * view tree for a TextView with exact text, and ticketsTile selects the wallet tab and climbs to
 * the clickable tile. ticketLogin waits for a new ticket login dialog with its form visible, fills
 * it and applies. The first test covers a failed and then a successful account link; the second
 * follows a linked account into TicketActivity, checks row rebinding, and opens a ticket to check
 * its seat and code URL against the test server.
 */
package com.rendarex.sdk.view.tickets;

import static com.rendarex.data.BackendTestRunner.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alriza.core.activity.main.MainActivity2;
import com.rendarex.data.BackendTestRunner;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.login.LoginCliveInteractorImpl;
import com.rendarex.sdk.activity.tickets.TicketActivity;

import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import uk.co.o2.android.academy.R;

/** Issue 7 part 3: the wallet's tickets tile links the ticket account, lists the tickets and shows one with its code. */
@RunWith(BackendTestRunner.class)
public class TicketWalletTest {

    /** Logs alex in to the app, as the login screen does. */
    public static void logIn(Context context) throws InterruptedException {
        // Fixed test account credentials, also used by SettingsTest.
        logIn(context, "alex@example.com", "Password1!");
    }

    static void logIn(Context context, String email, String password) throws InterruptedException {
        // Calls the login interactor directly with the injected API service, skipping the login
        // screen; subscribing on the io scheduler keeps the main thread free for idleUntil to
        // drive.
        TestObserver<?> login = new LoginCliveInteractorImpl(RendaRexData.getComponent().alrizaApiService(),
                new Preferences(context)).login(email, password).subscribeOn(Schedulers.io()).test();
        // The wait ends once a value or an error arrives; assertNoErrors then fails the test if
        // login failed.
        idleUntil(() -> login.valueCount() + login.errorCount() > 0);
        login.assertNoErrors();
    }

    /**
     * Depth-first search that returns the first TextView, the root included, whose text equals
     * text exactly, or null when none matches.
     */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The wallet tab's Tickets tile. */
    private static View ticketsTile(Activity main) throws InterruptedException {
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(4).select();
        // The tab content loads asynchronously, so the label is polled for before the climb.
        idleUntil(() -> find(main.getWindow().getDecorView(), "Tickets") != null);
        View tile = find(main.getWindow().getDecorView(), "Tickets");
        // Climbs from the label to the nearest ancestor with a click listener; a null parent would
        // throw, so such an ancestor must exist.
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        return tile;
    }

    /** Waits for a ticket login dialog other than the previous one to show its form, fills it in and applies. */
    private static AlertDialog ticketLogin(AlertDialog previous, String user, String password) throws InterruptedException {
        // Comparing with previous keeps the wait from accepting the dialog already filled in, and
        // the form's layout must also be visible before fields are set.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != previous && ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(R.id.ticket_login_linear_layout).getVisibility() == View.VISIBLE);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.ticket_email)).setText(user);
        ((EditText) dialog.findViewById(R.id.ticket_password)).setText(password);
        // The positive button submits the form.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    /** Sam has no ticket account linked: the dialog's form links one; a wrong password shows the code's error first. */
    @Test
    public void theTicketLoginFormRefusesAWrongPasswordThenLinksTheAccount() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        logIn(main, "sam@example.com", "Secret123");
        // Drains the activities started at startup, so the asserts below see only what the tile
        // starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the start's own screens (the event selection)
        }
        View tile = ticketsTile(main);
        tile.performClick();
        AlertDialog dialog = ticketLogin(null, "sam.tickets", "wrong");
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The server's 400 reply shows as its HTTP status line in a support AlertDialog, and no
        // ticket screen may start.
        assertEquals("HTTP 400 Bad Request", message.getText().toString());
        assertNull(shadowOf(main).peekNextStartedActivity());

        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        tile.performClick();
        ticketLogin(dialog, "sam.tickets", "Gate9pass");
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(TicketActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTicketsTileLinksTheAccountAndShowsATicketWithItsCode() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        logIn(main);
        View tile = ticketsTile(main);
        // The title takes the theme's contrast colour, which is transparent when the theme gives none.
        assertTrue(Color.alpha(((TextView) find(tile, "Tickets")).getCurrentTextColor()) > 0x80);
        tile.performClick();

        // The dialog opens; alex's ticket account is linked in the seed, so his tickets load and the ticket screen opens.
        ticketLogin(null, "alex.tickets", "Tix2024!");
        // peek leaves the intent queued; the wait also requires it to be TicketActivity before it
        // is taken below.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null
                && TicketActivity.class.getName().equals(shadowOf(main).peekNextStartedActivity().getComponent().getClassName()));
        Intent wallet = shadowOf(main).getNextStartedActivity();
        assertEquals(TicketActivity.class.getName(), wallet.getComponent().getClassName());

        // The ticket screen lists alex's tickets; a tap shows the ticket with its code.
        Activity tickets = Robolectric.buildActivity(TicketActivity.class, wallet).setup().get();
        ViewPager pages = tickets.findViewById(R.id.ticket_select_pager);
        // Ready once the pager has two pages and the event's title is shown.
        idleUntil(() -> pages.getAdapter().getCount() == 2 && find(pages, "Northgate FC v Riverside United") != null);
        // The toolbar's title is light on its dark bar.
        TextView title = (TextView) find(tickets.findViewById(R.id.ticket_select_toolbar), "Tickets");
        // Luminance above 0.5 means a light colour.
        assertTrue(Color.luminance(title.getCurrentTextColor()) > 0.5f);
        // Bound again, as on a refresh, the event's row keeps its height.
        View item = find(pages, "Northgate FC v Riverside United");
        // Climbs to the view that is a direct child of the RecyclerView.
        while (!(item.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            item = (View) item.getParent();
        }
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) item.getParent();
        // Rebinds every row and lays the list out again at its current size, then checks that the
        // first row kept a nonzero height.
        list.getAdapter().notifyDataSetChanged();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        assertTrue(list.getChildAt(0).getHeight() > 0);
        View row = find(pages, "Northgate FC v Riverside United");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager shown = tickets.findViewById(R.id.ticket_display_pager);
        // The display pager fills after the tap; a count of one means a single ticket is shown.
        idleUntil(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 1);
        assertEquals("14", ((TextView) shown.findViewById(R.id.ticket_seat_value_text)).getText().toString());
        // The code is loaded into a WebView, so its URL is read from the shadow's last load and
        // must end with the ticket's code path.
        String code = shadowOf((WebView) shown.findViewById(R.id.ticket_qr_code_one)).getLastLoadedUrl();
        assertTrue(code, code.endsWith("/tickets/NGS-103-000114"));
        // Opening the URL confirms the test server answers that path with status 200.
        assertEquals(200, ((HttpURLConnection) new URL(code).openConnection()).getResponseCode());
    }
}
