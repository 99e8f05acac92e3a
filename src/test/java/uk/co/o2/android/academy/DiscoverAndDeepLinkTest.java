package uk.co.o2.android.academy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alriza.core.activity.main.MainActivity2;
import com.rendarex.sdk.activity.EventDetailActivity;
import com.rendarex.data.BackendTestRunner;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.helper.SeatSelectionPreferences;
import com.rendarex.data.model.CliveEvent;
import com.rendarex.data.model.Venue;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.interactor.login.LoginCliveInteractorImpl;
import com.rendarex.data.interactor.tickets.TicketInteractorImpl;
import com.rendarex.data.interactor.venue.VenueInteractorImpl;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The Discover tab's widgets and academy://home/<path> deep links, against the backend stand-in. */
@RunWith(BackendTestRunner.class)
public class DiscoverAndDeepLinkTest {
    @Test
    public void discoverShowsTheEventsWidgetsWithTheirItems() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The launcher start asks for an event first, and chooseSummerSound answers it before any
        // widget can load.
        Activity main = chooseSummerSound(Robolectric.buildActivity(MainActivity2.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get());

        // The widgets load one by one, so each text is waited for.
        for (String wanted : new String[] {"Tickets on sale now", "Highlights", "At the festival", "Summer Sound weekend ticket", "Merch stand North"}) {
            waitForText(main, wanted);
        }

        // A tap on the banner opens its target, event 101.
        View banner = com.rendarex.sdk.Screens.find(main.getWindow().getDecorView(), "Tickets on sale now");
        // The found text view need not be clickable itself, so the walk goes up to the first
        // ancestor that has a click listener.
        while (!banner.hasOnClickListeners()) {
            banner = (View) banner.getParent();
        }
        banner.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The extra defaults to 0, so a missing eventId fails against 101.
        assertEquals(101, opened.getIntExtra("eventId", 0));
    }

    @Test
    public void theMatchCentreShowsCountdownFixtureNewsAndEventAndOpensThem() throws InterruptedException {
        Activity main = open("academy://home/discover", derbyDay());
        List<String> texts = waitForText(main, "Seat delivery now at every game.");
        assertTrue(texts.toString(), texts.contains("Match centre"));
        assertTrue(texts.toString(), texts.contains("Days"));
        assertTrue(texts.toString(), texts.contains("Buy tickets"));

        // Each tap returns the started intent: the event is identified by its id, and the ticket
        // button and the league table by their link data.
        assertEquals(104, tap(main, "Comedy Gala").getIntExtra("eventId", 0));
        assertEquals("https://tickets.example.com/northgate/601", tap(main, "Buy tickets").getDataString());
        assertEquals("academy://leaguetable", tap(main, "Where we stand").getDataString());
        // The share button starts a chooser, and the share intent with its text is that chooser's
        // EXTRA_INTENT.
        main.findViewById(com.rendarex.sdk.R.id.news_share_image).performClick();
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("New pies on the menu\nhttps://northgate.example/news/2", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Each link type of DeepLinkResolver shows its item (userlocation/ and venuesociallinks/ below);
     * a ticket needs the linked ticket account.
     */
    @Test
    public void eachLinkTypeShowsItsItem() throws Exception {
        String[][] links = {{"events/101", "Summer Sound Festival"}, {"banners/401", "Tickets on sale now"},
                {"collection-points/1", "Level 1, by gate A"}, {"buttons/1", "Find your way"},
                {"fixtures/601", "Northern League"}, {"countdownclocks/1", "Northgate Stadium"},
                {"news/1", "The Lanterns headline both nights."}, {"tickets/1", "NGS-103-000114"}};
        Application app = RuntimeEnvironment.getApplication();
        // Both logins complete before any link opens; await fails the test if either login emits
        // an error.
        await(new LoginCliveInteractorImpl(RendaRexData.getComponent().alrizaApiService(), new Preferences(app))
                .login("alex@example.com", "Password1!"));
        await(new TicketInteractorImpl().login("alex.tickets", "Tix2024!"));
        // Each link opens a fresh MainActivity2 with event 101 saved, and each must show its
        // expected text.
        for (String[] link : links) {
            waitForText(open("academy://home/" + link[0]), link[1]);
        }
    }

    /** The location item opens the seat selection, which offers the venue's tiers and keeps the one picked. */
    @Test
    public void setMyLocationOffersTheVenueTiersAndKeepsTheChoice() throws InterruptedException {
        Activity main = open("academy://home/userlocation/");
        waitForText(main, "Set my location");
        com.rendarex.sdk.Screens.find(main.getWindow().getDecorView(), "Set my location").performClick();
        // A two-slot array lets the lambda keep the found views, since captured locals must be
        // effectively final.
        View[] tier = new View[2];
        BackendTestRunner.idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null) {
                // Lays the dialog window out at the same fixed size each round before searching it
                // for both tier names.
                layout(dialog.getWindow().getDecorView());
            }
            tier[0] = dialog == null ? null : com.rendarex.sdk.Screens.find(dialog.getWindow().getDecorView(), "Standing");
            tier[1] = dialog == null ? null : com.rendarex.sdk.Screens.find(dialog.getWindow().getDecorView(), "Balcony");
            return tier[0] != null && tier[1] != null;
        });
        assertNotNull(tier[1]);
        // Picking Standing must then be saved for venue 1, the venue of the event that open saved.
        tier[0].performClick();
        SeatSelectionPreferences seat = new SeatSelectionPreferences(main);
        BackendTestRunner.idleUntil(() -> seat.hasSeatSelectedForVenue(1));
        assertEquals("Standing", seat.getSeatTierName());
    }

    /** A browser on the device, for the https links the app offers only when one can open them. */
    public static void installBrowser() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        // An implicit https link must match a VIEW filter with the DEFAULT category and the https
        // scheme to resolve to this activity.
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
    }

    /** The social links item shows an icon for each link of the venue that a browser can open; a tap opens it. */
    @Test
    public void theVenueSocialLinksOpenTheirPages() throws InterruptedException {
        installBrowser();
        CliveEvent event = derbyDay();
        // Loads venue 2 from the backend so the event carries that venue's social links.
        event.setVenue(await(new VenueInteractorImpl().findVenueById(2).firstOrError()));

        Activity main = open("academy://home/venuesociallinks/", event);
        waitForText(main, "Follow us");
        ViewGroup icons = main.findViewById(com.rendarex.sdk.R.id.layout_icons);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < icons.getChildCount(); i++) {
            icons.getChildAt(i).performClick();
            opened.add(shadowOf(main).getNextStartedActivity().getDataString());
        }
        // Sorted, so the assertion does not depend on the order of the icons.
        Collections.sort(opened);
        assertEquals("[https://northgate.example, https://twitter.com/northgatestadium]", opened.toString());
    }

    @Test
    public void aDeepLinkOpensItsScreen() throws InterruptedException {
        Activity main = open("academy://home/offers/302");
        List<String> texts = waitForText(main, "Festival T-shirt");
        assertTrue(texts.toString(), texts.contains("£20.00"));
    }

    @Test
    public void anUnknownIdShowsNothing() throws InterruptedException {
        Activity main = open("academy://home/banners/9999");
        // An id the backend does not have ends with the empty view showing the app's content_empty
        // string.
        assertEquals(main.getString(R.string.content_empty), waitForEmptyView(main).getText().toString());
    }

    @Test
    public void aNonNumericIdShowsTheError() throws InterruptedException {
        Activity main = open("academy://home/events/abc");
        // A non-numeric id puts the parse failure's own message in the empty view instead of
        // content_empty.
        assertEquals("For input string: \"abc\"", waitForEmptyView(main).getText().toString());
    }

    @Test
    public void anUnsupportedLinkTypeShowsNothing() throws InterruptedException {
        Activity main = open("academy://home/parking/1");
        assertEquals(main.getString(R.string.content_empty), waitForEmptyView(main).getText().toString());
    }

    /** Opens the link with event 101 at venue 1 already chosen, as after an earlier start. */
    public static Activity open(String link) {
        return open(link, summerSound());
    }

    /** Opens the link with the event and its venue already chosen. */
    public static Activity open(String link, CliveEvent event) {
        // The event, its venue and the verification flag are saved before the activity is built,
        // so they are already in place when setup runs its creation.
        Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
        preferences.saveSelectedEvent(event);
        preferences.saveSelectedVenue(event.getVenue());
        preferences.saveLatestVenueOrEventVerificationDone();
        return Robolectric.buildActivity(MainActivity2.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    /** Answers the event selection the launcher asks for with event 101 at venue 1. */
    private static Activity chooseSummerSound(Activity main) {
        // The first idle lets the activity start the selection for a result. The answer carries
        // the event in the "event" extra, and the second idle runs whatever that result triggers.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult selection = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(selection.intent, Activity.RESULT_OK, new Intent().putExtra("event", summerSound()));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static CliveEvent summerSound() {
        CliveEvent event = new CliveEvent();
        event.setId(101);
        event.setTitle("Summer Sound");
        event.setVenue(new Venue(1));
        return event;
    }

    /** Event 103 at venue 2. */
    public static CliveEvent derbyDay() {
        CliveEvent event = new CliveEvent();
        event.setId(103);
        event.setTitle("Northgate FC v Riverside United");
        event.setVenue(new Venue(2));
        return event;
    }

    /** Waits for the text, taps its item and gives the screen it starts. */
    public static Intent tap(Activity main, String text) throws InterruptedException {
        waitForText(main, text);
        View item = com.rendarex.sdk.Screens.find(main.getWindow().getDecorView(), text);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        settle(main);
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T> T await(Single<T> call) throws InterruptedException {
        // subscribeOn(io) keeps the call off the test thread. The main looper is idled until a
        // value or an error arrives; any error then fails the test, and otherwise the first value
        // is returned.
        TestObserver<T> observer = call.subscribeOn(Schedulers.io()).test();
        BackendTestRunner.idleUntil(() -> observer.valueCount() + observer.errorCount() > 0);
        return observer.assertNoErrors().values().get(0);
    }

    public static List<String> waitForText(Activity main, String wanted) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        // Runs up to 1000 rounds. texts is cleared and collected afresh each round so it holds the
        // latest screen, and that list is also returned for further checks.
        for (int i = 0; i < 1000 && !texts.contains(wanted); i++) {
            settle(main);
            texts.clear();
            com.rendarex.sdk.Screens.collect(main.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains(wanted));
        return texts;
    }

    private static TextView waitForEmptyView(Activity main) throws InterruptedException {
        TextView empty = null;
        View progress = null;
        // Loops until the empty view exists and is visible and the progress view is not visible,
        // so a loading state is not mistaken for the result.
        for (int i = 0; i < 1000 && (empty == null || empty.getVisibility() != View.VISIBLE
                || progress.getVisibility() == View.VISIBLE); i++) {
            settle(main);
            View content = main.findViewById(R.id.content);
            empty = content.findViewById(android.R.id.empty);
            progress = content.findViewById(android.R.id.progress);
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        return empty;
    }

    private static void settle(Activity main) throws InterruptedException {
        // The idle runs work posted to the main looper, the 10 ms sleep lets background threads
        // post their responses, and the layout gives newly added views their sizes and positions.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
        layout(main.getWindow().getDecorView());
    }

    private static void layout(View root) {
        // Measures the root at exactly 1233 by 2193 pixels and lays it out at that size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2193, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1233, 2193);
    }
}
