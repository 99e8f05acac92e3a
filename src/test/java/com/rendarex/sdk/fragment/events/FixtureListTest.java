/*
 * Checks that the events tab's Football page lists each fixture as home code, score and away code,
 * and that tapping a played match opens its report link. collect gathers only views that are
 * shown, so cards on hidden pages are not counted. The first idleUntil finds the nested tab row
 * and selects Football; the second keeps laying out the content until at least three home names
 * are shown.
 */
package com.rendarex.sdk.fragment.events;

import static com.rendarex.data.BackendTestRunner.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alriza.core.activity.main.MainActivity2;
import com.rendarex.data.BackendTestRunner;
import com.rendarex.sdk.AppResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The events tab's Football page lists the fixtures from the stand-in, results with their scores; a result opens its match report. */
@RunWith(BackendTestRunner.class)
public class FixtureListTest {

    static void collect(View v, int id, List<View> out) {
        // isShown leaves out views that are hidden themselves or sit under a hidden ancestor.
        if (v.getId() == id && v.isShown()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    @Test
    public void theFootballPageListsTheFixtures() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, launch).setup().get();
        TabLayout mainTabs = main.findViewById(uk.co.o2.android.academy.R.id.tab_layout);
        mainTabs.getTabAt(1).select();
        View content = main.findViewById(uk.co.o2.android.academy.R.id.content);
        List<View> found = new ArrayList<>();
        idleUntil(() -> {
            found.clear();
            // The nested tab row only exists once the events tab has loaded, so it is looked for
            // again on every poll, and the first shown one is used.
            collect(content, AppResources.IdRes.tab_layout, found);
            if (found.isEmpty()) return false;
            TabLayout tabs = (TabLayout) found.get(0);
            for (int i = 0; i < tabs.getTabCount(); i++) {
                // contentEquals compares directly with the tab's CharSequence text.
                if ("Football".contentEquals(tabs.getTabAt(i).getText())) {
                    tabs.getTabAt(i).select();
                    return true;
                }
            }
            return false;
        });
        List<View> homes = new ArrayList<>();
        idleUntil(() -> {
            // Laying the content out at a fixed 1080 by 4000 on every poll makes the list bind
            // rows as data arrives; without a layout no team names would be shown.
            content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            content.layout(0, 0, 1080, 4000);
            homes.clear();
            collect(content, AppResources.IdRes.home_team_name, homes);
            return homes.size() >= 3;
        });
        List<String> shown = new ArrayList<>();
        for (View h : homes) {
            View card = (View) h.getParent();
            while (card.findViewById(AppResources.IdRes.match_score) == null) card = (View) card.getParent();
            shown.add(((TextView) h).getText() + " " + ((TextView) card.findViewById(AppResources.IdRes.match_score)).getText()
                    + " " + ((TextView) card.findViewById(AppResources.IdRes.away_team_name)).getText());
        }
        // Unplayed fixtures have an empty score, which leaves two spaces between the codes, as in
        // NOR  RIV.
        assertEquals("[NOR 2 - 0 EAS, RIV 1 - 1 WES, WES 1 - 3 NOR, EAS 0 - 2 RIV, EAS 1 - 1 NOR, NOR  RIV, WES  EAS]",
                shown.toString());

        // A tap on a result opens its match report.
        View played = homes.get(0);
        while (!played.hasOnClickListeners()) played = (View) played.getParent();
        played.performClick();
        assertEquals("https://northgate.example/match/602", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
