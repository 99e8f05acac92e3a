package com.belrelia.sdk.ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.belrelia.sdk.core.Callback;
import com.belrelia.sdk.core.analytics.AnalyticsManager;
import com.belrelia.sdk.core.managers.AXSLoginManager;
import com.belrelia.sdk.core.managers.OrderHistoryManager;
import com.belrelia.sdk.core.models.Order;
import com.belrelia.sdk.core.models.UserPreference;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.adapters.MyEventsAdapter;
import com.belrelia.sdk.ui.enums.AuthType;

import java.util.ArrayList;

/**
 * MyEvents activity shows the list of your events
 */
public class MyEventsActivity extends BaseActivity {

    /**
     * Page size sent to getOrderList; every successful fetch asks the backend for this many orders
     * of the current page.
     */
    private static final int ordersPerPage = 10; // number of orders to display per page

    /**
     * Starts at 1 and is advanced only after a successful fetch; pull-to-refresh resets it to 1,
     * so a failed fetch retries the same page.
     */
    private int currentPage = 1; // page number of the order list

    private LinearLayoutManager layoutManager;

    /**
     * Set at the start of fetchEvents and cleared in handleActivityIndicators on both success and
     * failure; it blocks both the scroll trigger and the delayed fetch while a request is pending.
     */
    private boolean isFetchInProgress; // whether or not fetch of orders is

    // currently in progress

    // UI fields
    private SwipeRefreshLayout listRefresh;
    private RecyclerView myeventsList; // list of 'Orders'

    private MyEventsAdapter eventListAdapter; // list adapter

    private TextView noEventsNote; // label to explain the absent 'purchased

    // events'

    private void addScrollListener() {

        // Added only once, when the adapter is first created in setUpListView, so that later list
        // updates do not stack duplicate listeners.
        this.myeventsList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only checked once scrolling settles, so a fling past the end triggers one load
                // rather than one per frame.
                if (newState == 0) { // scrolling is idle

                    int totalItemCount = layoutManager.getItemCount();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    // Fires when the last visible row is the final item, e.g. with 10 items a last
                    // visible position of 9 qualifies; the flag stops a second load while one is
                    // pending.
                    if (!isFetchInProgress && (lastVisibleItem >= totalItemCount - 1)) {

                        // load more events from local cache
                        ArrayList<Order> cachedOrders = OrderHistoryManager.getInstance().getCachedOrders();
                        // The list is first refreshed from the cache so it grows right away,
                        // before the backend reply arrives.
                        eventListAdapter.setAdapterItemList(MyEventsAdapter.getAdapterItemList(cachedOrders, false, true));
                        eventListAdapter.notifyDataSetChanged();

                        // scroll to previous last position
                        myeventsList.getLayoutManager().scrollToPosition(layoutManager.getItemCount() - 1);

                        // start fetching data from backend in background
                        fetchEventsFromBackEnd();
                    }
                }
            }
        });
    }

    /**
     * Fetch order list from server
     */
    private void fetchEvents() {

        // Set before the cache check and the request, so a scroll or delayed fetch arriving
        // meanwhile sees the request as pending.
        isFetchInProgress = true;

        ArrayList<Order> cachedOrders = OrderHistoryManager.getInstance().getCachedOrders();

        // The full-screen progress bar only appears when nothing is cached and the swipe spinner
        // is not already showing, so at most one indicator is shown.
        if (!listRefresh.isRefreshing() && cachedOrders.size() == 0) {
            showProgressBar(R.id.progress_bar);
        }

        OrderHistoryManager.getInstance().getOrderList(MyEventsActivity.ordersPerPage, this.currentPage,

                new Callback() {

                    @Override
                    public void onSuccess(Object object) {
                        // The list is rebuilt from the cache and not from the callback argument,
                        // so it depends on the manager having stored the new orders by this point.
                        setUpListView(false);
                        // Advanced only after the list is built, so the next fetch asks for the
                        // following page.
                        MyEventsActivity.this.currentPage++;
                        handleActivityIndicators();
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        handleActivityIndicators();
                        // On failure the note is shown even if earlier pages are already listed.
                        noEventsNote.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Waits one second before fetching and checks the flag again at that point, so a fetch started
     * meanwhile (for example by pull-to-refresh) is not doubled.
     */
    private void fetchEventsFromBackEnd() {

        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {

                if (!isFetchInProgress) {
                    fetchEvents();
                }
            }
        }, 1000);
    }

    /**
     * Set isFetchInProgress flag to false and hide activity indicators.
     */
    private void handleActivityIndicators() {
        // Clearing the flag here is what allows the next scroll-triggered or delayed fetch; both
        // callbacks of fetchEvents must reach this method.
        this.isFetchInProgress = false;

        hideProgressBar(R.id.progress_bar);
        listRefresh.setRefreshing(false);
    }

    /**
     * Set up list view.
     *
     * @param sinceLocalCache Whether to display content from local cache or not
     */
    private void setUpListView(boolean sinceLocalCache) {

        // The cache is the only source for the list; an empty cache swaps the list for the
        // no-events note.
        ArrayList<Order> cachedOrders = OrderHistoryManager.getInstance().getCachedOrders();

        // Show purchased events or no events text based on order list size
        if (cachedOrders.size() > 0) {

            listRefresh.setVisibility(View.VISIBLE);
            noEventsNote.setVisibility(View.GONE);

            // The adapter, layout manager and scroll listener are created together only once;
            // later calls just replace the item list.
            if (this.eventListAdapter == null) {

                this.eventListAdapter = new MyEventsAdapter(this, MyEventsAdapter.getAdapterItemList(cachedOrders, sinceLocalCache, false));
                this.myeventsList.setAdapter(this.eventListAdapter);

                layoutManager = new LinearLayoutManager(this);
                myeventsList.setLayoutManager(layoutManager);

                addScrollListener();

            } else {

                // No notify call is made here, so the redraw depends on setAdapterItemList itself.
                this.eventListAdapter.setAdapterItemList(MyEventsAdapter.getAdapterItemList(cachedOrders, sinceLocalCache, false));

            }

        } else {
            this.listRefresh.setVisibility(View.GONE);
            this.noEventsNote.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Intent for this screen, handed to the auth check so that it can return here after login.
        Intent intent = new Intent(this.getApplicationContext(), MyEventsActivity.class);

        // AuthType.AXS login authentication check
        if (!this.authenticateRedirectIntent(AuthType.AXS, intent)) {
            // When authentication redirects, the layout is never set, so nothing below may run.
            return;
        }

        // track screen open action
        setTrackPageName("my events page");

        // intialize layout and data content
        setContentView(R.layout.activity_my_events_activity);

        this.myeventsList = (RecyclerView) findViewById(R.id.your_events_list);
        this.noEventsNote = (TextView) findViewById(R.id.noEventsNote);
        this.listRefresh = (SwipeRefreshLayout) findViewById(R.id.list_refresh);

        this.listRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // track pull-to-refresh action on my events page
                AnalyticsManager.getInstance().trackAction("my events page", "pull_to_refresh", "myevents_table");

                // A refresh restarts paging from the first page; while a fetch is pending, its
                // reply ends the refresh spinner instead.
                if (isFetchInProgress) {
                    return;
                }
                currentPage = 1;
                fetchEvents();
            }
        });

        // With an empty cache the backend is asked at once; otherwise the cached list is shown
        // first and refreshed a second later.
        if (OrderHistoryManager.getInstance().getCachedOrders().size() == 0) { // local cache is empty
            // fetch orders from backend
            fetchEvents();
        } else {

            // populate list with local cached data
            setUpListView(true);

            // start fetching data from backend in background
            fetchEventsFromBackEnd();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_fsmy_events, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        // Handle sign out click
        if (id == R.id.menu_sign_out) {

            // show confirmation logout dialog
            showLogoutDialog();
            return true;
        }

        // Handle terms and conditions click
        if (id == R.id.menu_terms_and_conditions) {
            startActivity(TermsActivity.createIntent(this, true));
            return true;
        }

        // Handle privacy policy click
        if (id == R.id.menu_privacy_policy) {
            startActivity(TermsActivity.createIntent(this, false));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Displays logout confirmation dialog.
     */
    private void showLogoutDialog() {
        // Confirmation dialog that cannot be dismissed outside its buttons; on confirm it logs out
        // and closes this screen.
        new AlertDialog.Builder(this)
                .setTitle(this.getResources().getString(R.string.title_unlink_account_alert))
                .setCancelable(false)
                .setMessage(this.getResources().getString(R.string.title_unlink_account_message) +
                        UserPreference.getInstance().getEmail())
                .setPositiveButton(this.getResources().getString(R.string.title_unlink_account_button),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // track unlink account button tap action
                                AnalyticsManager.getInstance().trackAction("linked accounts page", "tapped", "unlink_account");
                                AXSLoginManager.getInstance().logout();
                                // close this screen
                                finish();
                            }
                        })
                .setNegativeButton(this.getResources().getString(R.string.button_title_cancel), null)
                .setIcon(R.drawable.ic_account_circle_black_24dp)
                .show();
    }
}
