/*
 * Helpers the screen tests share for driving the app under Robolectric: put a session or a chosen
 * event into Preferences, build activities, find and tap views by their text, and wait for texts
 * to show. Waiting repeatedly idles the main looper and sleeps, since backend answers arrive on
 * other threads. Each look at the screen lays the current view tree out at a fixed size first, so
 * views have sizes before they are searched or tapped. Taps first reset ButterKnife's
 * one-tap-at-a-time guard so a tap is never dropped.
 */
package com.rendarex.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendarex.data.BackendTestRunner;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.login.LoginCliveInteractorImpl;
import com.rendarex.data.model.CliveEvent;
import com.rendarex.data.model.Venue;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the shop, order and credit screen tests: a session, texts on screen, the next screen. */
public final class Screens {
    private Screens() {
    }

    /** Signs in through the app's login interactor, which stores the session as the login screen does. */
    public static void logIn(String email, String password) throws InterruptedException {
        Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
        // The login is subscribed on io and not awaited here; idleUntil turns the main looper
        // until the profile has been stored.
        new LoginCliveInteractorImpl(RendaRexData.getComponent().alrizaApiService(), preferences)
                .login(email, password).subscribeOn(Schedulers.io()).test();
        BackendTestRunner.idleUntil(() -> preferences.getUserProfile() != null);
        // A stored profile alone is not enough; the session must also count as logged in.
        assertTrue(preferences.isUserLoggedIn());
    }

    /** Event 101 at venue 1, or 103 at 2, chosen as on an earlier start. */
    public static void chooseEvent(int eventId, int venueId) {
        Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
        // Only id, title and venue are filled in; the venue name follows the id, 1 giving
        // Riverside Arena and any other id Northgate Stadium.
        CliveEvent event = new CliveEvent();
        event.setId(eventId);
        event.setTitle("Event " + eventId);
        Venue venue = new Venue(venueId);
        venue.setName(venueId == 1 ? "Riverside Arena" : "Northgate Stadium");
        event.setVenue(venue);
        preferences.saveSelectedEvent(event);
        preferences.saveSelectedVenue(event.getVenue());
        preferences.updateSelectedVenueId(venueId);
        preferences.saveLatestVenueOrEventVerificationDone();
    }

    /** The launcher with event 101 at venue 1 chosen, on the tab with the title. */
    public static Activity mainTab(String title) {
        // Always event 101 at venue 1, whichever tab is asked for.
        chooseEvent(101, 1);
        // setup() runs the activity through create, start and resume, so its tab layout exists
        // before it is searched.
        Activity main = Robolectric.buildActivity(com.alriza.core.activity.main.MainActivity2.class).setup().get();
        android.support.design.widget.TabLayout tabs = main.findViewById(uk.co.o2.android.academy.R.id.tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Every tab whose text matches is selected; with no match the launcher stays on its
            // default tab.
            if (title.contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        // Lets the tab switch and the work it posts settle before the caller reads the screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    /** Starts the activity the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws Exception {
        // The class name comes from the intent's component, so an intent without one fails here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** The next screen the activity (or the application) started. */
    public static Intent next(Activity activity) {
        // getNextStartedActivity removes what it returns, so a second call gives the next intent;
        // some screens start through the application context, which is checked when the activity
        // recorded none.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the text shows in the activity or its latest dialog; returns the texts shown. */
    public static List<String> waitForText(Activity activity, String wanted) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        // The clock moves on as well, so that animations (a step opening, say) run to their end.
        for (int i = 0; i < 500 && !texts.contains(wanted); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            Thread.sleep(10);
            texts.clear();
            collect(root(activity), texts);
        }
        // On time-out the failure message lists every text found in the last round.
        assertTrue(wanted + " not in " + texts, texts.contains(wanted));
        return texts;
    }

    /** The window of the activity's newest dialog still showing, else the activity's. */
    public static View root(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Every shown dialog is checked, and the last one that is still showing and belongs to
        // this activity wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            // A dialog's context can be a wrapper around the activity; unwrapping stops at the
            // first Activity or at a context that is no wrapper.
            while (!(owner instanceof Activity) && owner instanceof android.content.ContextWrapper) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && owner == activity) {
                root = dialog.getWindow().getDecorView();
            }
        }
        // Laid out at a fixed 1233 by 2193 so width checks and taps see real sizes even when
        // nothing else has laid the view out.
        root.measure(View.MeasureSpec.makeMeasureSpec(1233, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2193, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1233, 2193);
        return root;
    }

    /** Taps the view showing the text (or its nearest clickable parent). */
    public static void tap(Activity activity, String text) throws InterruptedException {
        // Waiting first means find below only runs once the text is on screen; waitForText fails
        // the test if it never appears.
        waitForText(activity, text);
        View view = find(root(activity), text);
        // Climbs to the nearest clickable ancestor, but stops below an AdapterView so a list row
        // is tapped as an item rather than as a plain view.
        while (!view.isClickable() && view.getParent() instanceof View
                && !(view.getParent() instanceof android.widget.AdapterView)) {
            view = (View) view.getParent();
        }
        enableButterKnifeClicks();
        // AdapterView rows report taps through item clicks, so the list is told which position was
        // tapped and its item id.
        if (view.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        // A full second of looper clock lets animations and work posted by the tap run to their
        // end.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Taps the view with the id, then lets the main looper run (ButterKnife drops a second tap until it has). */
    public static void click(Activity activity, int id) {
        // Resets the guard first, in case an earlier screen closed before its own reset could run.
        enableButterKnifeClicks();
        activity.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The first view of the type in the tree, depth first. */
    public static <T extends View> T first(View view, Class<T> type) {
        // The view itself is checked first, so a matching root is returned as it is; null when
        // nothing in the tree matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * ButterKnife 8 takes one tap at a time and lets the next one through from a post on the tapped
     * view, which never runs when that view's screen closed at once (a paid card form): taps of
     * later screens, in later tests too, would be dropped.
     */
    private static void enableButterKnifeClicks() {
        try {
            // The flag is static, hence the null target; a missing class or field fails the test
            // with an AssertionError rather than leaving taps blocked.
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the given one exactly; unlike
     * collect it also looks inside hidden views, and it returns null when none matches.
     */
    public static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the visible text views in the tree, depth first. */
    public static void collect(View view, List<String> texts) {
        // A view that is not visible is skipped together with all its children.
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

    /**
     * The Robolectric application, used as the context when tests build intents.
     */
    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
