/*
 * Lists marketplace offers sorted by event start time and lets the user filter them by event type
 * with a spinner. On create, any offers MarketPlaceManager already holds are shown at once, then a
 * fresh fetch always runs. On success the list is rebuilt for the filter held in eventFilterType,
 * which the spinner also updates, so a pull-to-refresh keeps the user's last choice. Progress
 * indicators are chosen by whether cached items or the swipe spinner are already visible. Tapping
 * the search bar opens SearchOverlayActivity instead of editing in place.
 */
package com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.belrelia.sdk.core.enums.flashseats.EventFilterType;
import com.belrelia.sdk.core.events.flashseats.OnRetrieveOfferListingsListener;
import com.belrelia.sdk.core.managers.flashseats.MarketPlaceManager;
import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;
import com.belrelia.sdk.core.models.flashseats.Offer;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.FlashSeatsActivity;
import com.belrelia.sdk.ui.activities.flashseats.adapters.OffersListAdapter;
import com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard.search.SearchOverlayActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FindTicketsActivity extends FlashSeatsActivity {

    private RecyclerView eventsList;
    private OffersListAdapter offersListAdapter;
    /**
     * Last filter applied by showEvents; the fetch success callback reads it, so it must be
     * non-null before any fetch completes.
     */
    private EventFilterType eventFilterType;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout listRefresh;
    private SearchView searchView;
    private Spinner eventTypesSpinner;

    /**
     * Called on both success and failure so that whichever indicator was shown, the full progress
     * bar or the swipe spinner, is always cleared.
     */
    private void handleActivityIndicators() {
        hideProgressBar(R.id.progress_bar);
        listRefresh.setRefreshing(false);
    }

    private void loadEvents(boolean isStartupItemsExist) {

        // The blocking progress bar appears only when nothing else shows activity: a
        // pull-to-refresh passes false but isRefreshing is already true, and a startup with cached
        // items passes true, so neither shows the bar.
        if (!listRefresh.isRefreshing() && !isStartupItemsExist)
            showProgressBar(R.id.progress_bar);

        MarketPlaceManager.getInstance().getOfferListings(new OnRetrieveOfferListingsListener() {
            @Override
            public void onRetrieveOfferListingSuccess(List<Offer> offers) {
                // The offers passed to the callback are only printed; showEvents re-reads the
                // lists from MarketPlaceManager, so the display depends on the manager holding the
                // fetched results.
                System.out.println(offers.size());
                showEvents(eventFilterType);
                handleActivityIndicators();
            }

            @Override
            public void onRetrieveOfferListingFailed(BaseResonseModel error) {
                handleActivityIndicators();
                // Shows the first server message when one exists, otherwise a generic string,
                // including when error itself is null.
                if (error != null && (error.errorMessages != null && error.errorMessages.length > 0))
                    Toast.makeText(FindTicketsActivity.this, error.errorMessages[0], Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(FindTicketsActivity.this, getString(R.string.note_fetching_offers_failed), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void loadOffers() {

        List<Offer> offers = MarketPlaceManager.getInstance().getOffers();

        // True when the manager already holds at least one offer, e.g. from an earlier fetch.
        boolean cachedOffersExist = offers.size() == 0 ? false : true;

        if(cachedOffersExist)
            setUpListView(offers);

        // The fetch runs even when cached offers are shown; the flag only keeps the blocking
        // progress bar hidden over them.
        loadEvents(cachedOffersExist);
    }

    private void prepareForTracking() {
        setTrackPageName("fs event listing");
        setTrackPageType("fs event listing");
    }

    private void setUpEventTypeSpinner() {

        if(eventTypesSpinner!=null)
        {
            // Positions 0, 1 and 2 are all, sports and music; the listener maps them with
            // position+1, so this order must match EventFilterType.getValue's numbering.
            ArrayList<String> eventTypes = new ArrayList<String>() {{
               add(getString(R.string.title_allevents));
               add(getString(R.string.title_sportsevents));
               add(getString(R.string.title_musicevents));
            }};

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, eventTypes);
            eventTypesSpinner.setAdapter(dataAdapter);
            eventTypesSpinner.setSelection(0);

            eventTypesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 1 becomes getValue(2); showEvents then stores this value in the
                    // field, which is how later refreshes reuse it.
                    EventFilterType eventFilterType = EventFilterType.getValue(position+1);
                    showEvents(eventFilterType);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Stores the filter, then shows the manager's matching list; any other filter value returns
     * without touching the list.
     */
    private void showEvents(EventFilterType eventFilterType) {

        this.eventFilterType = eventFilterType;
        List<Offer> offers = null;

        switch (eventFilterType)
        {
            case ALLEVENTS:
                offers = MarketPlaceManager.getInstance().getOffers();
                break;
            case SPORTSEVENTS:
                offers = MarketPlaceManager.getInstance().getSportsOffers();
                break;
            case MUSICEVENTS:
                offers = MarketPlaceManager.getInstance().getMusicOffers();
                break;
            default:
                return;
        }

        setUpListView(offers);
    }

    private void showSearchOverlayActivity() {
        Intent intent = new Intent(getApplicationContext(), SearchOverlayActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_tickets);


        eventsList = (RecyclerView) findViewById(R.id.offers_list);
        listRefresh = (SwipeRefreshLayout) findViewById(R.id.list_refresh);
        eventTypesSpinner = (Spinner) findViewById(R.id.eventTypesSpinner);

        if (listRefresh != null) {
            listRefresh.setColorSchemeResources(R.color.axsSdkPrimaryColor);
            listRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadEvents(false);
                }
            });
        }

        searchView = (SearchView) findViewById(R.id.search_suggest_bar);

        if (searchView != null) {
            // Not focusable, so a tap goes to the click listener and opens the overlay rather than
            // the keyboard.
            searchView.setFocusable(false);
            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSearchOverlayActivity();
                }
            });
        }

        // Must be set before loadOffers: the fetch callback switches on this field, and a switch
        // on a null enum throws NullPointerException.
        eventFilterType = EventFilterType.ALLEVENTS;
        loadOffers();
        setUpEventTypeSpinner();
        prepareForTracking();
    }

    /**
     * init the list view
     */
    public void setUpListView(List<Offer> offers) {

        // Sorts the passed list in place, earliest local start first; every offer needs an event
        // with a non-null start date or compare throws.
        Collections.sort(offers, new Comparator<Offer>() {
            @Override
            public int compare(Offer obj1, Offer obj2) {
                Date date1 = obj1.getEvent().getLocalStartDateTime();
                Date date2 = obj2.getEvent().getLocalStartDateTime();

                return date1.compareTo(date2);
            }
        });

        eventsList.setVisibility(View.VISIBLE);

        // The first call creates the adapter and layout manager; later calls only replace the
        // adapter's items, keeping the same adapter attached.
        if(offersListAdapter==null) {
            offersListAdapter = new OffersListAdapter(OffersListAdapter.getAdapterItemList(offers), FindTicketsActivity.this);
            eventsList.setAdapter(offersListAdapter);
            layoutManager = new LinearLayoutManager(this);
            eventsList.setLayoutManager(layoutManager);
        }
        else {
            offersListAdapter.setAdapterItems(OffersListAdapter.getAdapterItemList(offers));
        }
    }


}
