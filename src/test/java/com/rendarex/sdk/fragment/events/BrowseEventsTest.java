/*
 * Covers the launcher's Events tab: its pages per filter, a refresh that replaces rather than
 * doubles the list, a tap that opens event detail, and the empty view of a filter with no events.
 * launcherWithSelectedEvent saves an event and venue in preferences before launch so the main
 * screen opens straight on its content. The static helpers then search the whole decor view by id
 * (all, collect, collectTexts) and find the page fragments in order (fragmentOf), because the
 * pages sit inside nested fragments.
 */
package com.rendarex.sdk.fragment.events;

import static com.rendarex.data.BackendTestRunner.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alriza.core.activity.main.MainActivity2;
import com.rendarex.data.BackendTestRunner;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.CliveEvent;
import com.rendarex.data.model.Venue;
import com.rendarex.sdk.activity.EventDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import uk.co.o2.android.academy.R;

/** Issue 5 part 1: the launcher's Events tab lists the venue's events by filter, refreshes, opens one. */
@RunWith(BackendTestRunner.class)
public class BrowseEventsTest {

    /** Saves event 101 at venue 1 as the selection, so the launcher asks for none. */
    static Activity launcherWithSelectedEvent() {
        Application app = RuntimeEnvironment.getApplication();
        CliveEvent event = new CliveEvent();
        event.setId(101);
        event.setTitle("Summer Sound Festival");
        event.setVenue(new Venue(1));
        Preferences preferences = new Preferences(app);
        preferences.saveSelectedEvent(event);
        preferences.saveSelectedVenue(event.getVenue());
        // Saving the verification as done, with the event and its own venue, is what lets the
        // launcher skip asking; taking the venue from the event keeps the two in agreement.
        preferences.saveLatestVenueOrEventVerificationDone();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup takes the activity through create, start and resume, so its views exist when it is
        // returned.
        return Robolectric.buildActivity(MainActivity2.class, launch).setup().get();
    }

    static void collect(View v, int id, List<View> out) {
        // Depth-first: a match is added before its children are searched, so results come in tree
        // order and nested matches are included.
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    static List<String> titles(RecyclerView list) {
        // Measuring at 1080 wide and up to 20000 tall, then laying out at the measured height,
        // makes the list bind rows for every event, so the titles reflect the adapter rather than
        // only a first screenful.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> titles = new ArrayList<>();
        for (View t : all(list, R.id.event_title)) titles.add(((TextView) t).getText().toString());
        return titles;
    }

    @Test
    public void theEventsTabListsTheVenuesEventsByDateAndATapOpensOne() throws Exception {
        Activity main = launcherWithSelectedEvent();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals("Events", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        // Waits for all three pages to exist and for the first to have items, since each page
        // loads after the tab is selected.
        idleUntil(() -> all(main.getWindow().getDecorView(), R.id.events_list).size() == 3
                && ((RecyclerView) all(main.getWindow().getDecorView(), R.id.events_list).get(0)).getAdapter().getItemCount() > 0);

        // The filters of venue 1 are the pages: Music, Comedy, This week.
        List<View> pages = all(main.getWindow().getDecorView(), R.id.events_list);
        assertEquals(3, pages.size());
        RecyclerView music = (RecyclerView) pages.get(0);
        assertEquals(List.of("Jazz Night", "Summer Sound Festival"), titles(music));

        // Pull to refresh reloads the same list, not a doubled one.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) music.getParent();
        ((SwipeRefreshLayout.OnRefreshListener) fragmentOf(main, 0)).onRefresh();
        // Two items with the spinner stopped means the reload replaced the list; a doubled list
        // would count four.
        idleUntil(() -> music.getAdapter().getItemCount() == 2 && !refresh.isRefreshing());
        assertEquals(List.of("Jazz Night", "Summer Sound Festival"), titles(music));

        // Tapping a row's picture opens the event's detail.
        all(music, R.id.image).get(1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("eventId", 0));
    }

    @Test
    public void aFilterWithNoEventsShowsTheEmptyView() throws Exception {
        Activity main = launcherWithSelectedEvent();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Waits until page three's empty view is visible, which happens only after its load
        // returns nothing.
        idleUntil(() -> all(main.getWindow().getDecorView(), R.id.events_list).size() == 3
                && ((EventPageFragment) fragmentOf(main, 2)).getView().findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);

        // "This week" (category 4, date this-week) has no events at the stand-in.
        View page = ((EventPageFragment) fragmentOf(main, 2)).getView();
        assertEquals(View.VISIBLE, page.findViewById(android.R.id.empty).getVisibility());
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.events_list)).getAdapter().getItemCount());
        List<String> texts = new ArrayList<>();
        collectTexts(page.findViewById(android.R.id.empty), texts);
        // Looks for the message among every text under the empty view, so the nesting inside it
        // does not matter.
        assertTrue(texts.toString(), texts.contains("No events here"));
    }

    static void collectTexts(View v, List<String> out) {
        // Gathers the text of every TextView under v, v included, depth-first.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    static Object fragmentOf(Activity main, int index) {
        List<EventPageFragment> found = new ArrayList<>();
        // Pages may sit in the activity's manager or one level down in a child fragment's manager;
        // both are searched in manager order, so index counts pages across both levels, and null
        // entries are skipped.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof EventPageFragment) found.add((EventPageFragment) f);
            else if (f != null) {
                for (android.support.v4.app.Fragment g : f.getChildFragmentManager().getFragments()) {
                    if (g instanceof EventPageFragment) found.add((EventPageFragment) g);
                }
            }
        }
        // Throws IndexOutOfBoundsException when fewer pages than index + 1 have been found.
        return found.get(index);
    }
}
