/*
 * Shows any fragment named in its launch bundle inside one container, with a toolbar. The bundle
 * comes from the intent extras, or, when the intent carries a link URI, is rebuilt with
 * FragmentActivityIntentBuilder for either the schedule builder or the league table. The bundle
 * must hold a fragment name and tag before anything else runs, and its optional title is
 * capitalised into the action bar.
 */
package com.rendarex.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.sdk.R;
import com.rendarex.sdk.fragment.leagueTable.LeagueTableFragment;
import com.rendarex.sdk.fragment.schedule.ScheduleBuilderFragment;
import com.rendarex.sdk.util.FragmentActivityIntentBuilder;
import com.rendarex.sdk.util.TextCapitalizer;

/**
 * Universal Activity; all it needs to be provided with is a FragmentName and a fragment tag and
 * we'll add that Fragment to the Container
 */

public class FragmentActivity extends CliveAppCompatActivity {

    @Override
    public boolean isUsingDynamicTheme(){
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Bundle bundle = getIntent().getExtras();
        // A link <app_url_scheme>://schedule or ://leaguetable names its screen by its host; the
        // league table brings its own toolbar.
        boolean leagueTable = getIntent().getData() != null && !getString(R.string.app_url_host_schedule).equals(getIntent().getData().getHost());
        // Any host other than the schedule host counts as the league table. A URI with the
        // schedule host yields ScheduleBuilderFragment with its title and a visible toolbar; any
        // other host yields LeagueTableFragment with the toolbar hidden. Without a URI,
        // leagueTable is false.
        if (getIntent().getData() != null) {
            bundle = (leagueTable ? new FragmentActivityIntentBuilder(this, LeagueTableFragment.class)
                    : new FragmentActivityIntentBuilder(this, ScheduleBuilderFragment.class).setTitle(getString(R.string.schedule_builder_title)))
                    .build().getExtras();
        }

        // Checked before super.onCreate, so a launch without both keys fails at once with
        // IllegalArgumentException.
        if (bundle == null || !(bundle.containsKey("sfaFragmentName") && bundle.containsKey("sfaFragmentTag"))) {
            throw new IllegalArgumentException("Missing Fragment Information");
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        if (savedInstanceState == null) {
            // The whole bundle, including the name and tag keys, becomes the fragment's arguments.
            Fragment fragment = Fragment.instantiate(this, bundle.getString("sfaFragmentName"), bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, fragment, bundle.getString("sfaFragmentTag"))
                    .commit();
        }
        setSupportActionBar(findViewById(R.id.toolbar));
        findViewById(R.id.toolbar).setVisibility(leagueTable ? View.GONE : View.VISIBLE);
        if (getSupportActionBar() != null) {
            String titleText = bundle.getString("sfaActivityTitle");
            if (titleText != null)
                getSupportActionBar().setTitle(TextCapitalizer.capitalizeFirst(titleText));
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
