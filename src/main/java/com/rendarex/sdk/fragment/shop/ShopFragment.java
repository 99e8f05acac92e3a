/*
 * Shop screen with a tab strip whose pages are offer lists, an optional auto-scrolling banner
 * pager, and a basket icon with a count badge in the toolbar menu. onCreate settles the collection
 * point and the offer-type filter. onViewCreated binds views, links TabLayout and ViewPager both
 * ways and asks ShopPresenter to load tabs, and the presenter answers through showLoading,
 * hideLoading, clearTabs, presentTabs and showMessage. The tab position saved in onPause is
 * reapplied when tabs are next presented, and banners arrive one at a time through showBanner.
 */
package com.rendarex.sdk.fragment.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.rendarex.common.base.ThemeUtils;
import com.rendarex.common.fragment.CliveFragment;
import com.rendarex.common.helper.DataTracker;
import com.rendarex.data.api.type.OfferType;
import com.rendarex.data.interactor.basket.BasketInteractor;
import com.rendarex.data.interactor.basket.BasketInteractorImpl;
import com.rendarex.data.model.Banner;
import com.rendarex.data.model.HubType;
import com.rendarex.data.model.TrackingExtra;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.adapter.BannerPagerAdapter;
import com.rendarex.sdk.navigation.Navigator;
import com.rendarex.sdk.view.AutoScrollViewPager;
import com.rendarex.sdk.view.listener.BannerListener;
import com.rendarex.sdk.view.listener.BannerPresenterImpl;
import com.rendarex.sdk.view.listener.Callback2;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;
import java.util.Locale;

public class ShopFragment extends CliveFragment implements ShopView, BannerListener {
    private ShopPresenter shopPresenter;

    private Unbinder unbinder;

    private TabsAdapter menuAdapter;

    /**
     * Resolved in onCreate: the activity intent's collection-point-id extra wins, and the argument
     * is used only while that value is 0, which is also what an absent extra gives.
     */
    private int collectionPointId;
    /**
     * Passed to loadTabs; ShopPresenter keeps tabs of every offer type when this is null.
     */
    private com.rendarex.data.api.type.OfferType offerTypeFilter;

    @BindView(AppResources.IdRes.pager)
    ViewPager contentViewPager;

    @BindView(AppResources.IdRes.tab_layout)
    TabLayout tabLayout;

    @BindView(AppResources.IdRes.toolbar)
    Toolbar toolbar;

    @BindView(android.R.id.progress)
    ProgressBar progressBar;

    private BannerPagerAdapter bannerAdapter;

    @BindView(AppResources.IdRes.banner_pager)
    AutoScrollViewPager bannerPager;

    @BindView(AppResources.IdRes.indicator)
    CirclePageIndicator titlePageIndicator;

    private Callback2 bannerPresenter;
    /**
     * Tab position saved in onPause and reapplied by presentTabs; -1 means nothing has been saved
     * yet.
     */
    private int selectedTabIndex = -1;

    /**
     * Stores the offer type and collection point as arguments, so they survive fragment
     * recreation.
     */
    public static ShopFragment newInstance(com.rendarex.data.api.type.OfferType offerType, int collectionPointId) {
        ShopFragment instance = new ShopFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("offerType", offerType);
        arguments.putInt("collectionPointId", collectionPointId);
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public void onAttach(Context context) {
        // Both presenters are created before super.onAttach, and new ones are made on each attach.
        shopPresenter = new ShopPresenter();
        bannerPresenter = new BannerPresenterImpl(this, HubType.SHOP);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        final Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Example: an absent extra gives 0, so an argument of 42 is used; an extra of 7 keeps
            // 7 whatever the argument says.
            this.collectionPointId = intent.getIntExtra("collection-point-id", 0);
        }
        if (getArguments() != null) {
            this.offerTypeFilter = (com.rendarex.data.api.type.OfferType) getArguments().getSerializable("offerType");
            if (this.collectionPointId == 0) {
                this.collectionPointId = getArguments().getInt("collectionPointId");
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(AppResources.MenuRes.menu_shop, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.fragment_shop, container, false);
    }

    @Override
    public void onDestroy() {
        shopPresenter.stop();

        // unbinder is only set in onViewCreated, so it is null when no view was ever created.
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saved so that a reload of the tabs can put the user back on the same tab.
        selectedTabIndex = tabLayout.getSelectedTabPosition();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        final MenuItem item = menu.findItem(AppResources.IdRes.action_shop_bag);
        View actionView = item.getActionView();
        // Runs on every menu preparation, which onResume forces through invalidateOptionsMenu, so
        // the basket badge is refreshed each time the screen returns.
        updateBasketView(actionView);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getActivity().invalidateOptionsMenu();
    }

    private void updateBasketView(View cartItem) {
        // Skips the update when the fragment is detached or the menu item has no action view.
        if (!this.isAdded() || cartItem == null) {
            return;
        }

        final BasketInteractor basketInteractor = new BasketInteractorImpl();

        cartItem.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                Navigator.openBasket(ShopFragment.this.getContext());
                trackAction(DataTracker.ActionType.TAP, TrackingExtra.single(TrackingExtra.ExtraName.BUTTON_ID, TrackingExtra.ButtonId.GO_TO_BAG_ICON));

            }

        });
        TextView itemCount = cartItem.findViewById(AppResources.IdRes.basket_quantity);

        // Badge visibility and text come from the basket interactor; when no badge is due, GONE
        // removes the count view from the layout.
        if (basketInteractor.showBadge()) {
            itemCount.setVisibility(View.VISIBLE);
            itemCount.setText(basketInteractor.getBadgeStr());
        } else {
            itemCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.unbinder = ButterKnife.bind(this, view);

        this.menuAdapter = new TabsAdapter(getChildFragmentManager());
        this.contentViewPager.setAdapter(this.menuAdapter);
        // The two listeners keep tab selection and page swipes in step in both directions.
        this.tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(contentViewPager));
        this.contentViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));

        if (toolbar != null) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.setSupportActionBar(toolbar);
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setTitle(AppResources.StringRes.empty);
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        // Attached before loadTabs so the presenter can show the loading state on the first call.
        this.shopPresenter.attachView(this);
        this.shopPresenter.loadTabs(this.collectionPointId, this.offerTypeFilter);

        if (bannerPager != null) {
            // The banner pager is optional in the layout, so banner setup is skipped when it is
            // absent.
            bannerAdapter = new BannerPagerAdapter(getActivity(), AppResources.LayoutRes.banner_view_layout, this);
            bannerPager.setAdapter(bannerAdapter);
            bannerPager.setCycle(true);
            bannerPager.setSlideBorderMode(2);
        }

        if (this.titlePageIndicator != null) {
            this.titlePageIndicator.setViewPager(this.bannerPager);
        }
        bannerPresenter.onComplete();
    }

    @Override
    public void presentTabs(final List<TabItem> tabs) {
        // TabLayout and menuAdapter receive each tab at the same position, keeping tab and page
        // indices aligned. Example: selected L1, then selected L2, then plain A give [L1], then
        // [L2, L1], then [L2, L1, A], so several selected tabs end up in reverse order.
        for (TabItem tab : tabs) {
            final TextView textView = new TextView(getContext());
            // Upper-cased with the default locale for the custom view only; the tab text and
            // content description keep the original title.
            String tabTitle = tab.getTitle().toUpperCase(Locale.getDefault());
            textView.setText(tabTitle);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(ThemeUtils.getThemeAttrValue(getContext(),
                    tab.isSelected() ? AppResources.AttrRes.colorAccent : AppResources.AttrRes.colorPrimaryContrast));
            Typeface typeface = ResourcesCompat.getFont(getContext(), AppResources.FontRes.font_regular);
            textView.setTypeface(typeface);
            // Selected tabs go first, the rest are appended
            int position = tab.isSelected() ? 0 : ShopFragment.this.menuAdapter.getCount();
            tabLayout.addTab(tabLayout.newTab()
                    .setCustomView(textView)
                    .setText(tab.getTitle())
                    .setContentDescription(tab.getTitle()), position);
            ShopFragment.this.menuAdapter.addTab(position, tab.getTitle(), tab.getFragment());
        }

        // The saved index may be past the new tab count, so it is only applied when it is in
        // range.
        if (selectedTabIndex > -1 && selectedTabIndex < tabLayout.getTabCount()) {
            tabLayout.getTabAt(selectedTabIndex).select();
        }
    }

    @Override
    public void clearTabs() {
        // Both are cleared together so positions still match for the next presentTabs.
        if (this.tabLayout != null) {
            this.tabLayout.removeAllTabs();
        }
        if (this.menuAdapter != null) {
            this.menuAdapter.clearTabs();
        }
    }

    @Override
    public void showLoading() {
        // Returns early when detached, because presenter results arrive asynchronously.
        if (!this.isAdded()) {
            return;
        }

        this.contentViewPager.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        if (!this.isAdded()) {
            return;
        }

        this.contentViewPager.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(final String message) {
        if (!this.isAdded()) {
            return;
        }
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }


    @Override
    public void showBanner(final Banner banner) {
        if (this.bannerPager != null) {
            bannerPager.setVisibility(View.VISIBLE);
            if (bannerAdapter != null) {
                bannerAdapter.addBanner(banner);
                if (titlePageIndicator != null) {
                    // Example: the first banner leaves the count at 1 and hides the indicator; the
                    // second makes it 2, which shows the indicator and refreshes it.
                    if (bannerAdapter.getCount() > 1) {
                        titlePageIndicator.setVisibility(View.VISIBLE);
                        titlePageIndicator.notifyDataSetChanged();
                    } else {
                        titlePageIndicator.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
