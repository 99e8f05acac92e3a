/*
 * Hosts the live photo wall: a toolbar with up navigation, a tabbed ViewPager of photo wall pages
 * from LiveWallPagerAdapter, and a floating button that opens PhotoActivity. showTabs wires the
 * pager, tabs and page listener together. It then reads the deep link path, if any, and picks the
 * starting tab by matching it against each page's FRAGMENT_NAME argument. Page changes drive
 * whether the floating button is shown.
 */
package com.alriza.core.activity.liveWall;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.alriza.core.activity.PhotoActivity;
import com.rendarex.common.activity.CliveAppCompatActivity;

import uk.co.o2.android.academy.R;

public class LiveWallActivity extends CliveAppCompatActivity implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private FloatingActionButton mFab;

    @Override
    public boolean isUsingDynamicTheme() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_wall);

        setSupportActionBar((Toolbar) findViewById(com.google.android.gms.R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.hub_name_live_photo);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mFab = (FloatingActionButton) findViewById(R.id.fab);
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), PhotoActivity.class));
            }
        });
        showTabs();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        //hide and show floating action button depending on the fragment
        if(position == 2)
            mFab.hide();
        else
            mFab.show();

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void showTabs() {
        LiveWallPagerAdapter liveWallPagerAdapter = new LiveWallPagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(liveWallPagerAdapter);
        // Setting the limit to the page count keeps every page alive off screen instead of letting
        // the pager rebuild them.
        mViewPager.setOffscreenPageLimit(liveWallPagerAdapter.getCount());
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.setupWithViewPager(mViewPager);

        //go to correct tab when launching from deeplink
        String fragmentName = getDeepLinkPath();
        // A null path means an ordinary launch, so the pager stays on its first page.
        if (fragmentName != null) {
            for (int i = 0; i < liveWallPagerAdapter.getCount(); i++) {
                Fragment fragment = liveWallPagerAdapter.getItem(i);
                // The match uses the FRAGMENT_NAME argument that the adapter's getItem adds,
                // compared ignoring case; the first match wins and the loop stops. Example: a path
                // equal to the personal scheme string selects index 1.
                String fragmentNameFromTitle = fragment.getArguments().getString("FRAGMENT_NAME");
                if (fragmentNameFromTitle != null && fragmentNameFromTitle.equalsIgnoreCase(fragmentName)) {
                    mViewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }
}
