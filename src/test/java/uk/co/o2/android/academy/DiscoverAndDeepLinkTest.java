package uk.co.o2.android.academy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alriza.core.activity.main.MainActivity2;
import com.rendarex.sdk.activity.EventDetailActivity;
import com.rendarex.data.BackendTestRunner;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.CliveEvent;
import com.rendarex.data.model.Venue;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.interactor.login.LoginCliveInteractorImpl;
import com.rendarex.data.interactor.tickets.TicketInteractorImpl;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

/** The Discover tab's widgets and academy://home/<path> deep links, against the backend stand-in. */
@RunWith(BackendTestRunner.class)
public class DiscoverAndDeepLinkTest {
    @Before
    public void startBackend() {
        BackendServer.start();
        BackendServer.reset();
    }

    @Test
    public void discoverShowsTheEventsWidgetsWithTheirItems() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Activity main = chooseSummerSound(Robolectric.buildActivity(MainActivity2.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get());

        List<String> texts = waitForText(main, "Tickets on sale now");
        assertTrue(texts.toString(), texts.contains("Highlights"));
        assertTrue(texts.toString(), texts.contains("At the festival"));
        assertTrue(texts.toString(), texts.contains("Summer Sound weekend ticket"));
        assertTrue(texts.toString(), texts.contains("Merch stand North"));

        // A tap on the banner opens its target, event 101.
        View banner = findText(main.getWindow().getDecorView(), "Tickets on sale now");
        while (!banner.hasOnClickListeners()) {
            banner = (View) banner.getParent();
        }
        banner.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, opened.getIntExtra("eventId", 0));
    }

    @Test
    public void theMatchCentreShowsCountdownFixtureNewsAndEventAndOpensThem() throws InterruptedException {
        Activity main = open("academy://home/discover", derbyDay());
        List<String> texts = waitForText(main, "Seat delivery now at every game.");
        assertTrue(texts.toString(), texts.contains("Match centre"));
        assertTrue(texts.toString(), texts.contains("Days"));
        assertTrue(texts.toString(), texts.contains("Buy tickets"));

        assertEquals(104, tap(main, "Comedy Gala").getIntExtra("eventId", 0));
        assertEquals("https://tickets.example.com/northgate/601", tap(main, "Buy tickets").getDataString());
        assertEquals("academy://leaguetable", tap(main, "Where we stand").getDataString());
    }

    /** Each link type of DeepLinkResolver shows its item; a ticket needs the linked ticket account. */
    @Test
    public void eachLinkTypeShowsItsItem() throws Exception {
        String[][] links = {{"events/101", "Summer Sound Festival"}, {"banners/401", "Tickets on sale now"},
                {"collection-points/1", "Level 1, by gate A"}, {"buttons/1", "Find your way"},
                {"fixtures/601", "Northern League"}, {"countdownclocks/1", "Northgate Stadium"},
                {"news/1", "The Lanterns headline both nights."}, {"userlocation/", "Set my location"},
                {"venuesociallinks/", "Follow us"}, {"tickets/1", "NGS-103-000114"}};
        Application app = RuntimeEnvironment.getApplication();
        await(new LoginCliveInteractorImpl(RendaRexData.getComponent().alrizaApiService(), new Preferences(app))
                .login("alex@example.com", "Password1!"));
        await(new TicketInteractorImpl().login("alex.tickets", "Tix2024!"));
        for (String[] link : links) {
            waitForText(open("academy://home/" + link[0]), link[1]);
        }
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
        assertEquals(main.getString(R.string.content_empty), waitForEmptyView(main).getText().toString());
    }

    @Test
    public void aNonNumericIdShowsTheError() throws InterruptedException {
        Activity main = open("academy://home/events/abc");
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
        Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
        preferences.saveSelectedEvent(event);
        preferences.saveSelectedVenue(event.getVenue());
        preferences.saveLatestVenueOrEventVerificationDone();
        return Robolectric.buildActivity(MainActivity2.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    /** Answers the event selection the launcher asks for with event 101 at venue 1. */
    private static Activity chooseSummerSound(Activity main) {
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
        View item = findText(main.getWindow().getDecorView(), text);
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        settle(main);
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T> void await(Single<T> call) throws InterruptedException {
        TestObserver<T> observer = call.subscribeOn(Schedulers.io()).test();
        BackendTestRunner.idleUntil(() -> observer.valueCount() + observer.errorCount() > 0);
        observer.assertNoErrors();
    }

    public static List<String> waitForText(Activity main, String wanted) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 1000 && !texts.contains(wanted); i++) {
            settle(main);
            texts.clear();
            collect(main.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains(wanted));
        return texts;
    }

    private static TextView waitForEmptyView(Activity main) throws InterruptedException {
        TextView empty = null;
        View progress = null;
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
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2193, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1233, 2193);
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
