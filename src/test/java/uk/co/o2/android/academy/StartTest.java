/*
 * Robolectric tests of first start. The launcher is built from the package's launch intent and
 * must show five tabs, the first named Discover. It must also start event selection for a result,
 * which the test answers with an event. The chosen event must then be saved to preferences, with a
 * verification time, and shown on screen. A second test loads the backend's venues into venue
 * selection and picks the second. It then checks that a fresh launcher shows that venue.
 */
package uk.co.o2.android.academy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alriza.core.activity.eventSelection.EventSelectionActivity;
import com.alriza.core.activity.main.MainActivity2;
import com.alriza.core.activity.venueSelection.VenueSelectionActivity;
import com.rendarex.data.BackendTestRunner;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.CliveEvent;
import com.rendarex.data.model.Venue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The start: the Application, then the manifest's launcher with its tabs and the event selection. */
@RunWith(BackendTestRunner.class)
public class StartTest {
    @Test
    public void theLauncherShowsItsTabsAsksForAnEventAndKeepsTheChoice() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity main = Robolectric.buildActivity(MainActivity2.class, launch).setup().get();
        // Runs work the launcher posted during setup, including the start of event selection.
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Discover", tabs.getTabAt(0).getText().toString());

        ShadowActivity.IntentForResult selection = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(EventSelectionActivity.class.getName(), selection.intent.getComponent().getClassName());
        // Request code 4 must match, or receiveResult will not route the answer back to this
        // request.
        assertEquals(4, selection.requestCode);

        CliveEvent event = new CliveEvent();
        event.setId(101);
        event.setTitle("Summer Sound");
        event.setVenue(new Venue(1));
        // Delivers the result to the launcher's onActivityResult for the intent it started, with
        // the event as the "event" extra.
        shadowOf(main).receiveResult(selection.intent, Activity.RESULT_OK, new Intent().putExtra("event", event));
        shadowOf(Looper.getMainLooper()).idle();

        Preferences preferences = new Preferences(app);
        assertEquals(101, preferences.getSelectedEventId());
        // A time above 0 shows the choice also stored a verification time.
        assertTrue(preferences.getLatestVenueOrEventVerificationTime() > 0);
        assertEquals("Summer Sound", ((TextView) main.findViewById(R.id.event_name)).getText().toString());
    }

    @Test
    public void venueSelectionListsTheServersVenuesAndTheChosenOneShowsOnTheNextStart() throws Exception {
        Activity selection = Robolectric.buildActivity(VenueSelectionActivity.class).setup().get();
        ListView list = selection.findViewById(android.R.id.list);
        // Polls at most 1000 times with 10 ms sleeps, about 10 s in all, and stops as soon as two
        // venues are listed.
        for (int i = 0; i < 1000 && list.getCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(2, list.getCount());
        // List items are the venue names themselves, and position 1 is the second one.
        assertEquals("Northgate Stadium", list.getItemAtPosition(1));

        shadowOf(list).performItemClick(1);
        assertTrue(selection.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(selection).getResultCode());

        // A launcher built without a link reads the venue that the selection saved.
        Activity main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        assertEquals("Northgate Stadium", ((TextView) main.findViewById(R.id.venue_name)).getText().toString());
    }
}
