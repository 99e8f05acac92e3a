/*
 * Drives the schedule screen end to end under BackendTestRunner. A tap on the Discover tab's
 * schedule button yields a link intent, which must resolve to FragmentActivity, and that activity
 * is then built from it. A RecyclerView under Robolectric binds rows only when it is measured and
 * laid out, so each poll forces a full-screen layout and walks the view tree with collect until
 * event titles appear. The test then checks the first day's label and titles, taps the first heart
 * and waits for the backend to log the matching POST.
 */
package com.rendarex.sdk.fragment.schedule;

import static com.rendarex.data.BackendTestRunner.idleUntil;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendarex.data.BackendTestRunner;
import com.rendarex.sdk.R;
import com.rendarex.sdk.activity.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;
import uk.co.o2.android.academy.DiscoverAndDeepLinkTest;

/** The schedule builder, from the Discover tab: the venue's events by day, and a tap on a heart marks the event on the server. */
@RunWith(BackendTestRunner.class)
public class ScheduleBuilderTest {

    /**
     * Measures and lays out at a fixed 1080 by 1920 so the RecyclerView binds its rows; without an
     * explicit pass there are no children to collect.
     */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /**
     * Depth-first walk that appends every view with this id, the root included, in tree order; the
     * children of a match are still searched, so nested matches are kept too.
     */
    static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    @Test
    public void theScheduleShowsTheFirstDayAndAHeartTapMarksTheEvent() throws Exception {
        // The Discover tab's Schedule button opens the schedule's link.
        Intent link = DiscoverAndDeepLinkTest.tap(DiscoverAndDeepLinkTest.open("academy://home/discover"), "Plan your weekend");
        // Resolves the intent through the package manager, so this checks how the manifest routes
        // the link, not just a component set on the intent.
        assertEquals(FragmentActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, link).setup().get();
        assertEquals("Schedule", activity.getSupportActionBar().getTitle().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<View> titles = new ArrayList<>();
        // Each poll lays out again and clears the list before collecting, so titles holds only the
        // current rows and no duplicates from earlier polls.
        idleUntil(() -> {
            layout(list);
            titles.clear();
            collect(list, R.id.session_name, titles);
            return !titles.isEmpty();
        });
        String day = ((TextView) activity.findViewById(R.id.schedule_current_day)).getText().toString();
        List<String> shown = new ArrayList<>();
        for (View t : titles) {
            shown.add(((TextView) t).getText().toString());
        }
        // Only the first-day prefix of the label is checked, not what follows it; passing day as
        // the message shows the actual label on failure.
        assertTrue(day, day.startsWith("Day 1 - "));
        // Exactly one title must be visible, compared through List.toString.
        assertEquals("[Jazz Night]", shown.toString());

        List<View> hearts = new ArrayList<>();
        collect(list, R.id.event_heart, hearts);
        // Tree order makes index 0 the topmost heart; the awaited request names event 102, so that
        // row is expected to belong to it.
        hearts.get(0).performClick();
        // The request is awaited in the server's log rather than assumed after the click; the
        // assert that follows makes the check explicit once the wait ends.
        idleUntil(() -> BackendServer.requests().contains("POST /v3/events/102/actions"));
        assertTrue(BackendServer.requests().contains("POST /v3/events/102/actions"));
    }
}
