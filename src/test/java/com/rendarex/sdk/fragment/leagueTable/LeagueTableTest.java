/*
 * Opens the league table through its deep link, checks there is one tab per competition and the
 * first table's rows, then presses refresh and checks the rows are not duplicated. rows reads each
 * bound row as position, team code, played, goal difference and points, trimming the numeric
 * fields. Each check polls with idleUntil while measuring the list at a fixed size, because the
 * list only creates child rows after a layout.
 */
package com.rendarex.sdk.fragment.leagueTable;

import static com.rendarex.data.BackendTestRunner.idleUntil;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rendarex.data.BackendTestRunner;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.activity.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The league table screen, from its link (the Discover tab's match centre button): one tab per competition, each table in standing order from the stand-in's results. */
@RunWith(BackendTestRunner.class)
public class LeagueTableTest {

    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Only bound child views are read, so the list must first be laid out tall enough to hold
        // every row.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            out.add(text(row, AppResources.IdRes.entry_pos) + " " + text(row, AppResources.IdRes.entry_team_code)
                    + " " + text(row, AppResources.IdRes.entry_played).trim() + " " + text(row, AppResources.IdRes.entry_gd).trim()
                    + " " + text(row, AppResources.IdRes.entry_pts).trim());
        }
        return out;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theLeagueTableShowsEachCompetitionAsATabAndTheTableByPoints() throws Exception {
        // The link of the match centre's League table button (DiscoverAndDeepLinkTest taps it).
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("academy://leaguetable"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving the link through the package manager confirms the manifest routes it to
        // FragmentActivity before that activity is built from it.
        assertEquals(FragmentActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, link).setup().get();
        // Its own toolbar stands alone: the host's is hidden.
        assertEquals(View.GONE, activity.findViewById(com.rendarex.sdk.R.id.toolbar).getVisibility());
        TabLayout tabs = activity.findViewById(AppResources.IdRes.tab_layout);
        // Tabs are added when the competitions arrive from the backend, which happens
        // asynchronously.
        idleUntil(() -> tabs.getTabCount() == 2);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Northern League", tabs.getTabAt(0).getText().toString());
        assertEquals("County Cup", tabs.getTabAt(1).getText().toString());

        ViewPager pager = activity.findViewById(AppResources.IdRes.pager);
        // A one-element array lets the polling lambda store the list it finds, since a lambda can
        // only capture effectively final locals.
        RecyclerView[] list = new RecyclerView[1];
        idleUntil(() -> {
            // The pager's first child is taken as the first tab's page; it is absent until the
            // adapter builds it.
            View page = pager.getChildCount() > 0 ? pager.getChildAt(0) : null;
            list[0] = page == null ? null : page.findViewById(AppResources.IdRes.league_recycler_view);
            if (list[0] != null) {
                list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list[0].layout(0, 0, 1080, 1920);
            }
            return list[0] != null && list[0].getChildCount() == 4;
        });
        // Rows are in points order; for example the first row is NOR, played 2, goal difference 4,
        // 6 points.
        assertEquals("[1 NOR 2 4 6, 2 RIV 2 2 4, 3 WES 2 -2 1, 4 EAS 2 -4 0]", rows(list[0]).toString());

        // Refresh clears the rows before reloading, so the table does not pile up.
        View page = pager.getChildAt(0);
        page.findViewById(AppResources.IdRes.league_refresh_button).performClick();
        idleUntil(() -> {
            list[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list[0].layout(0, 0, 1080, 1920);
            // The adapter count and the child count must both be 4; a refresh that appended
            // instead of replacing would leave 8 in the adapter.
            return list[0].getAdapter().getItemCount() == 4 && list[0].getChildCount() == 4;
        });
        assertEquals(4, list[0].getAdapter().getItemCount());
        assertEquals("[1 NOR 2 4 6, 2 RIV 2 2 4, 3 WES 2 -2 1, 4 EAS 2 -4 0]", rows(list[0]).toString());
    }
}
