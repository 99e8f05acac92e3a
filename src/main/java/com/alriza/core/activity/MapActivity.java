/*
 * Hosts the venue map. On first creation it adds a new MapFragment to the container; after a
 * restore the fragment manager brings back the earlier fragment, so no second copy is added. The
 * toolbar title falls back to the hub_name_venue_map string when Preferences has no selected
 * venue, and home-as-up is enabled.
 */
package com.alriza.core.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.alriza.core.fragment.map.MapFragment;
import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.Venue;

import uk.co.o2.android.academy.R;

/**
 * Map activity that loads a {@link MapFragment} and titles the toolbar with the
 * selected {@link Venue}'s name.
 */
public class MapActivity extends CliveAppCompatActivity {

    @Override
    public boolean isUsingDynamicTheme() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        if (savedInstanceState == null) {
            final MapFragment fragment = MapFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(com.belrelia.sdk.ui.R.id.container, fragment).commit();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            String venueMap = getString(R.string.hub_name_venue_map);

            // The selected venue is read only once, here in onCreate, so choosing another venue
            // later does not retitle a map that is already open.
            Preferences preferences = new Preferences(this);
            Venue selectedVenue = preferences.getSelectedVenue();

            if(selectedVenue != null){
                venueMap = selectedVenue.getName();
            }

            getSupportActionBar().setTitle(venueMap);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
