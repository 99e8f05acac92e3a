/*
 * Binds ShopFragment's toolbar, tab layout, content pager, progress bar, banner pager and page
 * indicator to its fields, and nulls all six on unbind. The first four are required lookups that
 * fail binding when missing. The banner views are optional and stay null when absent, which is why
 * ShopFragment checks them before use.
 */
package com.rendarex.sdk.fragment.shop;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.view.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;

public class ShopFragment_ViewBinding implements Unbinder {
    private ShopFragment target;

    public ShopFragment_ViewBinding(ShopFragment target, View view) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(view, AppResources.IdRes.toolbar, "field 'toolbar'", Toolbar.class);
        target.tabLayout = Utils.findRequiredViewAsType(view, AppResources.IdRes.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.contentViewPager = Utils.findRequiredViewAsType(view, AppResources.IdRes.pager, "field 'contentViewPager'", ViewPager.class);
        target.progressBar = Utils.findRequiredViewAsType(view, android.R.id.progress, "field 'progressBar'", ProgressBar.class);
        // findOptionalViewAsType returns null rather than failing when the layout has no such id.
        target.bannerPager  = Utils.findOptionalViewAsType(view, AppResources.IdRes.banner_pager, "field 'bannerPager'", AutoScrollViewPager.class);
        target.titlePageIndicator = Utils.findOptionalViewAsType(view, AppResources.IdRes.indicator, "field 'titlePageIndicator'", CirclePageIndicator.class);

    }

    @Override
    public void unbind() {
        ShopFragment target = this.target;
        // Guards against a second unbind, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tabLayout = null;
        target.contentViewPager = null;
        target.progressBar = null;
        target.bannerPager = null;
        target.titlePageIndicator = null;
    }
}
