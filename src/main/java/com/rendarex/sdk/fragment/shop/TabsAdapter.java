/*
 * Pager adapter over an ordered list of title and fragment pairs. Every change to the list calls
 * notifyDataSetChanged, and getItemPosition answers POSITION_NONE, so the pager rebuilds its
 * pages.
 */
package com.rendarex.sdk.fragment.shop;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class TabsAdapter extends FragmentPagerAdapter {
    private List<Pair<String, Fragment>> tabs;

    public TabsAdapter(FragmentManager fm) {
        super(fm);

        tabs = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).second;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter tags fragments by this id. Tying the id to the fragment instance
        // rather than the position gives a new fragment at an old position a fresh tag, instead of
        // reusing the earlier fragment.
        return System.identityHashCode(tabs.get(position).second);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void clearTabs() {
        tabs.clear();
        notifyDataSetChanged();
    }

    public void addTab(int position, String title, Fragment fragment) {
        Pair<String, Fragment> tab = new Pair<>(title, fragment);
        tabs.add(position, tab);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).first;
    }
}
