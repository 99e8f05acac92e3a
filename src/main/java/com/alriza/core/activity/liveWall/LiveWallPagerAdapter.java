/*
 * Supplies the live wall pager with PhotoWallFragment pages and their tab titles. getItem chooses
 * the fragment flags and a scheme string for each position, and stores that string as
 * FRAGMENT_NAME in the fragment's arguments; LiveWallActivity matches deep links against it.
 * getCount limits the pager to positions 0 and 1.
 */
package com.alriza.core.activity.liveWall;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alriza.core.fragment.photowall.PhotoWallFragment;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.Venue;
import com.rendarex.data.util.Strings;

import uk.co.o2.android.academy.R;

public class LiveWallPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public LiveWallPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        String fragmentName;
        // Positions other than 0 and 1 fall to the default branch; with getCount at 2 the pager
        // itself only requests 0 and 1.
        switch (position) {
            case 0:
                fragment = PhotoWallFragment.newInstance(position, false, false);
                fragmentName = context.getString(R.string.scheme_fragment_livewall_public);
                break;
            case 1:
                fragment = PhotoWallFragment.newInstance(position, true, false);
                fragmentName = context.getString(R.string.scheme_fragment_livewall_personal);
                break;
            default:
                fragment = PhotoWallFragment.newInstance(position, false, true);
                fragmentName = context.getString(R.string.scheme_fragment_livewall_protected);

        }
        // Arguments that newInstance already set are kept and the name is added beside them; a new
        // Bundle is used only when there were none.
        Bundle bundle = fragment.getArguments();
        if (bundle == null)
            bundle = new Bundle();

        bundle.putString("FRAGMENT_NAME", fragmentName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                Venue venue = new Preferences(context).getSelectedVenue();
                // Example: no stored venue, or a stored venue whose name is null or empty, gives
                // the livewall_audience string instead.
                return venue != null && !Strings.isNullOrEmpty(venue.getName()) ?
                        venue.getName() : context.getString(R.string.livewall_audience);
            case 1:
                return context.getString(R.string.livewall_your_photos);
            default:
                return context.getString(R.string.livewall_pro);
        }
    }
}
