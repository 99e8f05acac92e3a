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
    private static Activity open(String link) {
        Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
        preferences.saveSelectedEvent(summerSound());
        preferences.saveSelectedVenue(summerSound().getVenue());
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

    private static List<String> waitForText(Activity main, String wanted) throws InterruptedException {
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
