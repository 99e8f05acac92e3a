/*
 * Live search over marketplace offers: each edit of the search field calls
 * MarketPlaceManager.getOffers with the whole text, and the result replaces the list's items. The
 * adapter is created once with an empty list, and afterwards only its items are swapped.
 */
package com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.belrelia.sdk.core.managers.flashseats.MarketPlaceManager;
import com.belrelia.sdk.core.models.flashseats.Offer;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.FlashSeatsActivity;
import com.belrelia.sdk.ui.activities.flashseats.adapters.OffersListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the marketplace events by event or venue name as the user types.
 */
public class SearchOverlayActivity extends FlashSeatsActivity {

    private OffersListAdapter offersListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_overlay);

        RecyclerView resultsList = (RecyclerView) findViewById(R.id.search_results);
        resultsList.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty, so the list shows nothing until the user types.
        offersListAdapter = new OffersListAdapter(OffersListAdapter.getAdapterItemList(new ArrayList<Offer>()), this);
        resultsList.setAdapter(offersListAdapter);

        EditText searchText = (EditText) findViewById(R.id.txtSearch);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field clears the results without a lookup. Otherwise the full current
                // text is the query: typing "ar" after "a" runs a second lookup, for "ar".
                List<Offer> offers = s.length() == 0 ? new ArrayList<Offer>()
                        : MarketPlaceManager.getInstance().getOffers(s.toString());
                // A null result counts as no offers, so the list is cleared rather than left
                // showing the previous matches.
                offersListAdapter.setAdapterItems(OffersListAdapter.getAdapterItemList(offers != null ? offers : new ArrayList<Offer>()));
            }
        });

        setTrackPageName("fs event search");
        setTrackPageType("fs event listing");
    }
}
