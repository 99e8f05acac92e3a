/*
 * Helpers shared by the screen tests. openHome stores a chosen event and venue before building the
 * launcher on a link. logIn signs in through the app's login interactor and blocks until it
 * answers. next and nextController turn the intent an activity started into a running activity of
 * the expected class. texts and tap walk the window's view tree depth-first: texts collects what
 * is visible, and tap finds a text and clicks the nearest clickable view.
 */
package uk.co.o2.android.academy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alriza.core.activity.main.MainActivity2;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.CliveEvent;
import com.rendarex.data.model.Venue;

import com.rendarex.data.BackendTestRunner;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.interactor.login.LoginCliveInteractorImpl;

import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** What the job tests read and tap on a screen: its visible texts, and the view a person taps for a text. */
public final class Screens {
    private Screens() {
    }

    /** The launcher opened on a link (academy://home/wallet, say), with event 101 at Riverside Arena chosen earlier. */
    public static Activity openHome(String link) {
        // Preferences are written before the activity is built, because the launcher reads them
        // while it is being set up.
        Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
        CliveEvent event = new CliveEvent();
        event.setId(101);
        event.setTitle("Summer Sound");
        Venue venue = new Venue(1);
        venue.setName("Riverside Arena");
        event.setVenue(venue);
        preferences.saveSelectedEvent(event);
        preferences.saveSelectedVenue(venue);
        // Without a stored choice, StartTest shows that the launcher asks for an event instead of
        // showing the link's screen.
        preferences.saveLatestVenueOrEventVerificationDone();
        return Robolectric.buildActivity(MainActivity2.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    /** Signs alex in through the app's own login interactor, as the login screen does. */
    public static void logIn() throws InterruptedException {
        // subscribeOn(io) moves the network call off the main thread, while idleUntil runs the
        // main looper. test() subscribes at once.
        TestObserver<?> login = new LoginCliveInteractorImpl(RendaRexData.getComponent().alrizaApiService(),
                new Preferences(RuntimeEnvironment.getApplication())).login("alex@example.com", "Password1!")
                .subscribeOn(Schedulers.io()).test();
        BackendTestRunner.idleUntil(() -> login.valueCount() > 0);
        login.assertNoErrors();
    }

    /** The activity the last one started, opened with its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return nextController(from, expected).get();
    }

    /** The same, kept running for the test to pause and resume. */
    public static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity can be followed only once. A null intent produces "Started null, not X".
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("Started " + intent + ", not " + expected.getSimpleName());
        }
        // setup runs create, start, post-create, resume and visible, so the returned controller
        // holds a resumed activity.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** The visible texts of the activity's window, in tree order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Hidden views, and everything under them, are left out.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps the text's view, or the nearest parent that takes taps; scrolls down to it as a person would. */
    public static void tap(Activity activity, String text) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        // A one-slot array, because the lambda can only capture effectively final locals but must
        // hand back the found view.
        View[] found = new View[1];
        BackendTestRunner.idleUntil(() -> {
            found[0] = find(root, text);
            if (found[0] == null) {
                // If the text is missing, every RecyclerView jumps to its last item, and the next
                // poll searches again.
                scrollToEnd(root);
            }
            return found[0] != null;
        });
        // Looked up again: the wait's last idle may have rebound the list's views to other items.
        View v = find(root, text);
        if (v == null) {
            // The failure message lists the visible texts to show what was on screen.
            throw new AssertionError("No " + text + " in " + texts(activity));
        }
        // Climbs from the text to the first ancestor with a click listener, such as a tile whose
        // container handles the tap.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static void scrollToEnd(View v) {
        // A RecyclerView with an adapter is scrolled but not searched further. Other groups are
        // walked child by child.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            ((RecyclerView) v).scrollToPosition(((RecyclerView) v).getAdapter().getItemCount() - 1);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scrollToEnd(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static View find(View v, String text) {
        // Only an exact match of the whole text counts. Unlike collect, the search still descends
        // into hidden groups, and only the matching view must be visible.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // The first match in depth-first order wins.
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
