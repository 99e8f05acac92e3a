/*
 * Builds a new list of five MainTab entries on each call, in the order discover, events, social,
 * shop, wallet. Each entry gets a localized name, an icon, its scheme_fragment string, false, and
 * a number. Those numbers (4, 0, 3, 2, 5) do not follow list order, so a tab's list position and
 * its number differ.
 */
package com.alriza.core.tabs;

import android.content.Context;

import com.alriza.core.activity.main.model.MainTab;

import java.util.ArrayList;
import java.util.List;

import uk.co.o2.android.academy.R;

public class TabFactory {


    public static List<MainTab> createTabs(Context context){
        List<MainTab> tabs = new ArrayList<>();
        tabs.add(new MainTab(context.getString(R.string.discover_tab_name),  R.drawable.ic_tab_info, context.getString(R.string.scheme_fragment_info),false, 4));
        tabs.add(new MainTab(context.getString(R.string.event_tab_name), R.drawable.ic_tab_events, context.getString(R.string.scheme_fragment_event), false, 0));
        tabs.add(new MainTab(context.getString(R.string.social_tab_name), R.drawable.ic_tab_social, context.getString(R.string.scheme_fragment_social), false, 3));
        tabs.add(new MainTab(context.getString(R.string.shop_tab_name), R.drawable.ic_tab_shop, context.getString(R.string.scheme_fragment_shop),false, 2));
        tabs.add(new MainTab(context.getString(R.string.wallet_tab_name), R.drawable.ic_tab_wallet, context.getString(R.string.scheme_fragment_wallet),false, 5));

        return tabs;

    }
}
