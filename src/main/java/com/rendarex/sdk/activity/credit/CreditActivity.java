/*
 * Shows the user's credit balance, a newest-first transaction history and a rotating banner strip
 * for the credit hub. onCreate binds the views, wires swipe-to-refresh, the banner pager and the
 * list, and builds the presenter. onStart attaches this view to CreditPresenter and loads; onStop
 * stops it. The presenter drives the screen through the CreditView callbacks, which switch between
 * loading, content and empty states via ViewStateManager and keep the swipe spinner in step.
 * Banners arrive one at a time through showBanner, and a help menu item opens the credit content
 * page in a web dialog.
 */
package com.rendarex.sdk.activity.credit;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.common.base.DialogUtils;
import com.rendarex.common.base.ViewStateManager;
import com.rendarex.common.helper.WebLinkHelper;
import com.rendarex.common.view.EmptyView;
import com.rendarex.data.api.UrlFactory;
import com.rendarex.data.api.type.PageFormat;
import com.rendarex.data.api.type.PageType;
import com.rendarex.data.model.Banner;
import com.rendarex.data.model.CreditTransaction;
import com.rendarex.data.model.HubType;
import com.rendarex.sdk.R;
import com.rendarex.sdk.adapter.BannerPagerAdapter;
import com.rendarex.sdk.adapter.CreditAdapter;
import com.rendarex.sdk.util.PriceUtils;
import com.rendarex.sdk.view.AutoScrollViewPager;
import com.rendarex.sdk.view.listener.BannerListener;
import com.rendarex.sdk.view.listener.BannerPresenterImpl;
import com.viewpagerindicator.CirclePageIndicator;

import java.math.BigDecimal;
import java.util.List;

public class CreditActivity extends CliveAppCompatActivity implements SwipeRefreshLayout.OnRefreshListener,
        CreditView, BannerListener {

    @BindView(R.id.credit_coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.credit_amount_value)
    TextView mCreditValue;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.banner_pager)
    AutoScrollViewPager bannerPager;
    @BindView(R.id.indicator)
    CirclePageIndicator titlePageIndicator;
    @BindView(R.id.content_layout)
    RecyclerView recyclerView;
    @BindView(android.R.id.empty)
    EmptyView mEmptyLayout;
    @BindView(android.R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.credit_history_title)
    TextView historyTitleView;

    private CreditPresenter mCreditPresenter;

    /**
     * Built when the activity object is constructed, before onCreate, so it already exists when
     * the list is set up and when presentHistory or showEmptyView clears it.
     */
    private CreditAdapter mAdapter = new CreditAdapter(this);
    private BannerPagerAdapter mBannerAdapter;
    private ViewStateManager loadingViewDelegate;
    private WebLinkHelper webLinkHelper;

    @Override
    public boolean isUsingDynamicTheme(){
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);

        // Must follow setContentView, because the binding looks up every annotated view in the
        // inflated layout and throws if one is missing or has the wrong type.
        ButterKnife.bind(this);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_loading_color,
                R.color.swipe_loading_color_2,
                R.color.swipe_loading_color_3,
                R.color.swipe_loading_color_4);

        // The activity is passed as the BannerListener here, and BannerPresenterImpl below also
        // receives it when loading banners for the CREDIT hub.
        mBannerAdapter = new BannerPagerAdapter(this, R.layout.banner_view_layout, this);
        bannerPager.setAdapter(mBannerAdapter);
        bannerPager.setCycle(true);
        bannerPager.setSlideBorderMode(2);
        if (titlePageIndicator != null) {
            titlePageIndicator.setViewPager(bannerPager);
        }
        new BannerPresenterImpl(this, HubType.CREDIT).loadBanner();

        if (recyclerView != null) {
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(mAdapter);
        }

        webLinkHelper = new WebLinkHelper(this);
        // Created last, after the views are bound. The show...View methods check it for null, so
        // any call made before this line only updates the swipe spinner.
        loadingViewDelegate = new ViewStateManager(recyclerView, mEmptyLayout, mProgressBar);
        mCreditPresenter = new CreditPresenter(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_credit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opens a web dialog on the URL UrlFactory builds for the CREDIT page in HTML format.
        // Other items, home included, fall through to the superclass.
        if (id == R.id.action_credit_help) {
            UrlFactory urlFactory = new UrlFactory(getApplicationContext());
            DialogUtils.showWebDialog(this, null, this.getString(R.string.close), null, null, null, urlFactory.callContentPageURLBuilder(PageType.CREDIT, PageFormat.HTML, null), false);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // Swipe-to-refresh asks the presenter to reload with invalidation, unlike the plain load
        // in onStart.
        mCreditPresenter.reloadData();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Attaching before loading lets the presenter's callbacks reach this view. Because this
        // runs on every start, returning to the screen loads the data again.
        mCreditPresenter.attachView(this);
        mCreditPresenter.loadData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mCreditPresenter.stop();
    }

    @Override
    public void presentCredit(BigDecimal credit) {
        mCreditValue.setVisibility(View.VISIBLE);
        mCreditValue.setText(PriceUtils.formatPrice(this, credit));
    }

    @Override
    public void presentHistory(List<CreditTransaction> history) {
        // A null list, as the presenter sends for a logged-out user, or an empty list shows the
        // non-error empty state with the credit_empty message and no button.
        if (history == null || history.isEmpty()) {
            showEmptyView(R.drawable.empty_credit, false, getString(R.string.credit_empty), null);
            mAdapter.clear();
            return;
        }
        showContentView();
        // The history heading is made visible only here, on a non-empty history.
        historyTitleView.setVisibility(View.VISIBLE);
        mAdapter.setTransactions(history);
    }

    @Override
    public void presentMessage(String message) {
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showBanner(Banner banner) {
        bannerPager.setVisibility(View.VISIBLE);
        mBannerAdapter.addBanner(banner);
        // Each call adds one banner, so the page indicator appears only once there are two. The
        // first banner gives a count of 1 and hides it; the second gives 2 and shows it.
        if (mBannerAdapter.getCount() > 1) {
            titlePageIndicator.a();
            titlePageIndicator.setVisibility(View.VISIBLE);
        } else {
            titlePageIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void showContentView() {
        if (loadingViewDelegate != null) {
            loadingViewDelegate.showContentView();
        }
        // Every state change also sets the swipe spinner: off for content and empty, on for
        // loading.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showEmptyView(int emptyRes, boolean error, String message, String buttonText) {
        if (loadingViewDelegate != null) {
            loadingViewDelegate.showEmptyView(emptyRes, error, message, buttonText);
        }
        swipeRefreshLayout.setRefreshing(false);
        mAdapter.clear();
    }

    @Override
    public void showLoadingView() {
        if (loadingViewDelegate != null) {
            loadingViewDelegate.showLoadingView();
        }
        swipeRefreshLayout.setRefreshing(true);
    }
}
