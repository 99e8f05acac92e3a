/*
 * Shows the offer listings that pass the current find-tickets filters. onCreate rebuilds the offer
 * from the "selectedOffer" JSON extra, fills the event details and sets up the list. onResume
 * rebuilds the list from FindTicketOptions each time the screen returns, so filter changes made on
 * ChangeTicketFilterOptionsActivity show at once.
 */
package com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrelia.sdk.core.models.flashseats.Event;
import com.belrelia.sdk.core.models.flashseats.FindTicketOptions;
import com.belrelia.sdk.core.models.flashseats.Offer;
import com.belrelia.sdk.core.models.flashseats.OfferList;
import com.belrelia.sdk.core.models.flashseats.Section;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.FlashSeatsActivity;
import com.belrelia.sdk.ui.activities.flashseats.adapters.AvailableTicketListAdapter;
import com.belrelia.sdk.ui.fragments.EventDetailsFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The offer listings of an event that fit the wizard's choices: enough tickets, at most the chosen
 * price, in a chosen section. A tap on one opens the seat review.
 */
public class AvailableTicketsActivity extends FlashSeatsActivity {

    /**
     * Built from the intent extra in onCreate and exposed through getOffer.
     */
    private Offer offer;
    private RecyclerView ticketList;

    public Offer getOffer() {
        return offer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_available_tickets);
        offer = new Gson().fromJson(getIntent().getStringExtra("selectedOffer"), Offer.class);

        Event event = offer.getEvent();
        EventDetailsFragment eventDetailsFragment = (EventDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.event_details_fragment);
        // The fragment may be absent from the layout, so the event details are set only when it is
        // found.
        if (eventDetailsFragment != null) {
            eventDetailsFragment.setEventData(event.getName(), event.getVenueName(), event.getLocalStartDateTime(), event.getTimeZoneAbbr(), false);
        }

        ticketList = (RecyclerView) findViewById(R.id.available_tickets_list);
        ticketList.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.btnChangeFilters).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AvailableTicketsActivity.this, ChangeTicketFilterOptionsActivity.class));
            }
        });

        setTrackPageName("fs available tickets");
        setTrackPageType("fs purchase flow");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The filters may have changed on the filter screen.
        List<OfferList> offerLists = matchingOfferLists();
        // A new adapter is made on every resume instead of updating the old one.
        ticketList.setAdapter(new AvailableTicketListAdapter(AvailableTicketListAdapter.getAdapterItemList(offerLists), this));
        TextView noTicketsNote = (TextView) findViewById(R.id.noTicketsNote);
        // The note shows only when no listing passes the filters.
        noTicketsNote.setVisibility(offerLists.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private List<OfferList> matchingOfferLists() {
        FindTicketOptions options = FindTicketOptions.getInstance();
        List<String> sectionNames = new ArrayList<>();
        List<Section> sections = options.getSections();
        // The first section stands for all sections.
        boolean allSections = sections.isEmpty() || Boolean.TRUE.equals(sections.get(0).getIsSelected());
        for (Section section : options.getSelectedSections()) {
            sectionNames.add(section.getSectionTitle());
        }

        List<OfferList> result = new ArrayList<>();
        for (OfferList offerList : options.getOfferLists()) {
            // A listing passes when it has at least the chosen quantity, asks at most the chosen
            // price, and is in a selected section. Example: with quantity 2, price 100 and only
            // section "101" selected, a listing of 3 tickets at 80 in "101" passes; one with 1
            // ticket, one at 120, or one in "102" does not.
            if (offerList.quantityAvailable >= options.getSelectedQuantity()
                    && offerList.askPrice <= options.getSelectedPrice()
                    && (allSections || sectionNames.contains(offerList.sectionName))) {
                result.add(offerList);
            }
        }
        return result;
    }
}
