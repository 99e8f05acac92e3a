/*
 * Shows the signed-in user's orders under three tabs, my events, transferred and sold, once
 * authentication succeeds. setSelectedEventsType records the tab, bolds its label and calls
 * loadOrders. loadOrders renders any cached orders at once, then always fetches fresh ones through
 * UserManager. Each result goes to setUpListView, which shows either the tab's fragment or a
 * no-events note. selectedEventsType also drives the tracking names, and the onPaused flag decides
 * whether a load failure may raise a toast or dialog.
 */
package com.belrelia.sdk.ui.activities.flashseats;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrelia.sdk.core.events.flashseats.OnEventsReceivedListener;
import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.core.models.flashseats.Order;
import com.belrelia.sdk.core.models.flashseats.OrderResponse;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.BaseActivity;
import com.belrelia.sdk.ui.enums.AuthType;
import com.belrelia.sdk.ui.enums.EventType;
import com.belrelia.sdk.ui.fragments.MyEventsFragment;
import com.belrelia.sdk.ui.fragments.SoldTicketsFragment;
import com.belrelia.sdk.ui.fragments.TransferredTicketsFragment;

import java.util.List;

/**
 * The Activity will be responsible for displaying an authenticated users entries
 */
public class MyEventsActivity extends FlashSeatsActivity {
    /**
     * Set in onPause and reset in onResume, so load failures are ignored only while paused.
     */
    private boolean onPaused = false;
    /**
     * Pull-to-refresh container. loadEvents reads its refreshing state, so it must be assigned
     * before the first tab is selected.
     */
    private SwipeRefreshLayout listRefresh;
    private TextView btnMyEvents;
    private TextView btnTransferred;
    private TextView btnSold;
    /**
     * Current tab. It is null until onCreate selects MYEVENTS, and a switch on it before then
     * would throw NullPointerException.
     */
    private EventType selectedEventsType;

    /**
     * Each tab listener selects first and then updates tracking, because prepareForTracking reads
     * selectedEventsType.
     */
    final View.OnClickListener btnMyEventsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setSelectedEventsType(EventType.MYEVENTS);
            prepareForTracking(false);
        }
    };

    final View.OnClickListener btnTransferredClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setSelectedEventsType(EventType.TRANSFERRED);
            prepareForTracking(false);
        }
    };

    final View.OnClickListener btnSoldClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setSelectedEventsType(EventType.SOLD);
            prepareForTracking(false);
        }
    };


    @Override
    public void onPause(){
        super .onPause() ;
        onPaused = true;
    }

    @Override
    public void onResume(){
        super.onResume();
        onPaused = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Intent for this same screen, handed to the authentication check.
        Intent intent = new Intent(getApplicationContext(), MyEventsActivity.class);

        //Before querying events, check if a user is already logged in otherwise redirect to login
        if (!authenticateRedirectIntent(AuthType.FLASHSEATS, intent)) {
            // When the check fails, setup stops here: no layout is inflated and none of the view
            // fields are set.
            return;
        }

        setContentView(R.layout.activity_flash_seats_events);

        btnMyEvents = (TextView) findViewById(R.id.btnMyEvents);
        btnMyEvents.setOnClickListener(btnMyEventsClickListener);
        btnTransferred = (TextView) findViewById(R.id.btnTransferred);
        btnTransferred.setOnClickListener(btnTransferredClickListener);
        btnSold = (TextView) findViewById(R.id.btnSold);
        btnSold.setOnClickListener(btnSoldClickListener);

        listRefresh = (SwipeRefreshLayout) findViewById(R.id.list_refresh);


        // Selecting the default tab already starts loading orders. listRefresh is looked up just
        // before this line because loadEvents calls its isRefreshing.
        setSelectedEventsType(EventType.MYEVENTS);

        // true skips the after-load tracking call that tab changes make.
        prepareForTracking(true);

        if (listRefresh != null) {
            // Refresh the list view when the list has been pulled down
            listRefresh.setColorSchemeResources(R.color.axsSdkPrimaryColor);
            listRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // false means a pull always fetches. The pull spinner stands in for the
                    // progress bar because loadEvents sees isRefreshing.
                    loadEvents(false);
                }
            });
        }
    }


    /**
     * Hide the progress bars
     */
    private void handleActivityIndicators() {
        // Called on both success and failure, so neither the progress bar nor the pull spinner is
        // left running.
        hideProgressBar(R.id.progress_bar);
        listRefresh.setRefreshing(false);
    }

    /**
     * Load the events from the cached API data if available
     */
    private void loadOrders(){
        boolean isEventLoaded = false;
        List<Order> events = UserManager.getInstance().getCachedOrders();

        // With three cached orders, the list shows them now and loadEvents(true) fetches without
        // the progress bar. With none, loadEvents(false) shows the progress bar until the request
        // returns. The cached orders are the same for every tab; only the fragment shown differs.
        if (events.size() != 0) {
            setUpListView(events);
            isEventLoaded = true;
        }

        loadEvents(isEventLoaded);
    }

    /**
     * Get a users events or tickets from the API
     * @param hasLoadedFromCache - are we rendering the cached data
     */
    private void loadEvents(boolean hasLoadedFromCache) {
        // The progress bar appears only when nothing is on screen yet and the pull spinner is not
        // already showing.
        if (!listRefresh.isRefreshing() && !hasLoadedFromCache) {
            showProgressBar(R.id.progress_bar);
        }

        UserManager.getInstance().getUserEvents(new OnEventsReceivedListener() {

            @Override
            public void onEventsReceived(List<Order> entries) {
                setUpListView(entries);
                handleActivityIndicators();
            }

            @Override
            public void onEventsReceivedFailure(OrderResponse data) {
                handleActivityIndicators();

                // While paused, the indicators are still cleared, but no toast or dialog is
                // raised.
                if(onPaused) {
                    return;
                }

                if(data == null) {
                    // With no response object, a generic events error is toasted. Any other error
                    // code is not reported beyond hiding the indicators.
                    Toast.makeText(MyEventsActivity.this, getBaseContext().getResources().getString(R.string.events_api_error), Toast.LENGTH_LONG).show();
                } else if(data!= null && data.errorCode == 401) {
                    // For 401, a non-cancelable dialog forces acknowledgement. isFinishing keeps
                    // it from being shown on a closing activity.
                    if (!isFinishing()) {
                        new AlertDialog.Builder(MyEventsActivity.this)
                                .setTitle(getResources().getString(R.string.login_error))
                                .setMessage(getResources().getString(R.string.logged_in_on_another_device))
                                .setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // User data is cleared first. Then NEW_TASK with
                                        // CLEAR_TASK starts LoginActivity in a fresh task, which
                                        // removes this screen and the rest of the back stack.
                                        UserManager.getInstance().clearUserData();

                                        //logout and go to login activity
                                        Intent intent = new Intent(BaseActivity.getCurrentInstance(), LoginActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                    }
                                }).show();
                    }
                }
            }
        });
    }

    private void prepareForTracking(boolean isInitialLoad) {
        // set the tracking settings
        switch (selectedEventsType) {
            case MYEVENTS:
                setTrackPageName("fs my events");
                setTrackPageType("fs my events");
                break;
            case TRANSFERRED:
                setTrackPageName("fs transferred tickets");
                setTrackPageType("fs transfer flow");
                break;
        }

        // The initial load skips performAfterLoadTracking. Tab changes and back navigation send it
        // with the names just set.
        if (!isInitialLoad) {
            performAfterLoadTracking();
        }

    }

    private void setSelectedEventsType(EventType eventsType) {
        selectedEventsType = eventsType;

        // The switch restyles all three labels, so exactly one is bold at a time.
        switch (selectedEventsType) {
            case MYEVENTS:
                btnMyEvents.setTypeface(null, Typeface.BOLD);
                btnTransferred.setTypeface(null, Typeface.NORMAL);
                btnSold.setTypeface(null, Typeface.NORMAL);
                break;
            case TRANSFERRED:
                btnMyEvents.setTypeface(null, Typeface.NORMAL);
                btnTransferred.setTypeface(null, Typeface.BOLD);
                btnSold.setTypeface(null, Typeface.NORMAL);
                break;
            case SOLD:
                btnMyEvents.setTypeface(null, Typeface.NORMAL);
                btnTransferred.setTypeface(null, Typeface.NORMAL);
                btnSold.setTypeface(null, Typeface.BOLD);
                break;

        }

        // Every selection reloads, so changing tab re-renders from the cache and fetches again.
        loadOrders();
    }

    /**
     * Show the events content, or a note when there are no events
     * @param entries - the user's orders
     */
    private void setUpListView(List<Order> entries) {
        TextView noEventsView = (TextView) findViewById(R.id.noEventsNote);
        FrameLayout myEventsLayout = (FrameLayout) findViewById(R.id.myEventsContent);

        // Non-empty: the content is shown and the note hidden before the tab's fragment is
        // attached. Empty: the content is hidden only when the note view exists, so a layout
        // without the note keeps showing the previous content.
        if (entries.size() > 0) {
            if (myEventsLayout != null){
                myEventsLayout.setVisibility(View.VISIBLE);
            }
            if (noEventsView != null) {
                noEventsView.setVisibility(View.GONE);
            }
            showOrders();
        } else {
            if (noEventsView != null) {
                if (myEventsLayout != null) {
                    myEventsLayout.setVisibility(View.GONE);
                }
                noEventsView.setVisibility(View.VISIBLE);
                // The note text is parsed as HTML, so formatting in the string resource is kept.
                noEventsView.setText(Html.fromHtml(getResources().getString(R.string.note_fs_no_events)));
            }
        }
    }

    /**
     * Show the fragment for the selected events type
     */
    private void showOrders() {
        try {
            // A new fragment instance replaces whatever is in myEventsContent on every call,
            // including repeat calls for the same tab.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            switch (selectedEventsType) {
                case MYEVENTS:
                    MyEventsFragment myEventsFragment = new MyEventsFragment();
                    transaction.replace(R.id.myEventsContent, myEventsFragment);
                    break;

                case TRANSFERRED:
                    TransferredTicketsFragment transferredTicketsFragment = new TransferredTicketsFragment();
                    transaction.replace(R.id.myEventsContent, transferredTicketsFragment);
                    break;

                case SOLD:
                    SoldTicketsFragment soldTicketsFragment = new SoldTicketsFragment();
                    transaction.replace(R.id.myEventsContent, soldTicketsFragment);
                    break;

                default:
                    // If no tab matches, returning here skips the commit and leaves the content
                    // unchanged.
                    return;
            }


            // Commit the transaction
            transaction.commit();
        } catch (Exception e) {
            // Any exception while building or committing is printed, and the current content is
            // left as it is. One example is commit being refused after the activity has saved its
            // state.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the transferred or sold tab returns to my events instead of leaving. Only from
        // my events does the activity close.
        if (selectedEventsType == EventType.TRANSFERRED || selectedEventsType == EventType.SOLD) {
            setSelectedEventsType(EventType.MYEVENTS);
            prepareForTracking(false);
        } else {
            super.onBackPressed();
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
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Up behaves like back, so it also switches tabs before leaving. false is returned
                // after the handler runs.
                onBackPressed();
                return false;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
