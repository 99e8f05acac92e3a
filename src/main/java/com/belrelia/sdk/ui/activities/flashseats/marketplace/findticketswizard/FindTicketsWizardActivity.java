/*
 * Runs a step-by-step ticket filter for one offer's event. onCreate looks up the offer by the id
 * in the intent, clears the shared FindTicketOptions singleton and fetches that event's listings.
 * The success callback derives the largest quantity, the price range and a sorted, de-duplicated
 * section list, stores them in FindTicketOptions, moves to the QUANTITY step and enables Next.
 * Each Next tap moves from QUANTITY to PRICERANGE, revealing one more expandable group, and from
 * PRICERANGE or SECTION opens AvailableTicketsActivity with the offer as JSON. currentWizardType
 * sets both how many groups selectGroup touches and which page the analytics report.
 */
package com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.belrelia.sdk.core.analytics.AnalyticsUtils;
import com.belrelia.sdk.core.events.flashseats.OnQuantityOfferListingsListener;
import com.belrelia.sdk.core.managers.flashseats.MarketPlaceManager;
import com.belrelia.sdk.core.models.flashseats.BaseResonseModel;
import com.belrelia.sdk.core.models.flashseats.Event;
import com.belrelia.sdk.core.models.flashseats.FindTicketOptions;
import com.belrelia.sdk.core.models.flashseats.Offer;
import com.belrelia.sdk.core.models.flashseats.OfferList;
import com.belrelia.sdk.core.models.flashseats.Section;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.FlashSeatsActivity;
import com.belrelia.sdk.ui.activities.flashseats.adapters.ChangeTicketFilterOptionsAdapter;
import com.belrelia.sdk.ui.enums.WizardType;
import com.belrelia.sdk.ui.fragments.EventDetailsFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FindTicketsWizardActivity extends FlashSeatsActivity {

    private Offer offer;
    private ExpandableListView ticketFilterOptionsView;
    private ChangeTicketFilterOptionsAdapter ticketFilterOptionsAdapter;
    private Button btnNext;
    private WizardType currentWizardType;
    List<OfferList> offerList;

    final View.OnClickListener btnNextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleNextBtnTap();
        }
    };

    private void getOfferListings(long eventId) {

        // The screen stays blocked until one of the two callbacks below hides the bar.
        showProgressBarWithOutUserInteraction(R.id.progress_bar);
        MarketPlaceManager.getInstance().getOfferListingsForEvent(eventId, new OnQuantityOfferListingsListener() {
            @Override
            public void onQuantityOfferListingSuccess(List<OfferList> offerList) {

                FindTicketsWizardActivity.this.offerList = offerList;

                List<Float> ticketQuantities = new ArrayList<>();
                List<Float> ticketPrices  = new ArrayList<>();
                Set<String> sectionNames = new HashSet<>();
                List<Section> sections = new ArrayList<>();
                List<Section> sortSections = new ArrayList<>();

                // A selected "all sections" entry always goes first; the real sections are
                // appended after it.
                Section section = new Section();
                section.setSectionTitle(getString(R.string.txt_all_section));
                section.setIsSelected(true);
                sections.add(section);

                for (OfferList offer: offerList)
                {
                    ticketQuantities.add(Float.valueOf(offer.quantityAvailable));
                    ticketPrices.add(Float.valueOf(offer.askPrice));
                    // The HashSet drops repeats, so listings in sections "101", "101" and "102"
                    // yield two section entries.
                    sectionNames.add(offer.sectionName);
                }

                for (String sectionName : sectionNames)
                {
                    Section sectionItem = new Section();
                    sectionItem.setSectionTitle(sectionName);
                    sortSections.add(sectionItem);
                }

                // Plain String.compareTo order, so it is case-sensitive and "10" sorts before "9";
                // a null sectionName would throw here.
                Collections.sort(sortSections, new SectionComparator());

                sections.addAll(sortSections);

                // Empty listings give 0 for all three values instead of letting Collections.max or
                // min throw. For prices 25, 40 and 18, min is 18, max is 40, and the selected
                // price starts at 40.
                float maxTicketQuantity =  ticketQuantities.size() > 0 ? Collections.max(ticketQuantities) : 0;
                float minPrice = ticketPrices.size() > 0 ? Collections.min(ticketPrices) : 0;
                float maxPrice = ticketPrices.size() > 0 ? Collections.max(ticketPrices) : 0;

                FindTicketOptions findTicketOptions = FindTicketOptions.getInstance();
                findTicketOptions.setMaxQuantity(maxTicketQuantity);
                findTicketOptions.setMinPrice(minPrice);
                findTicketOptions.setMaxPrice(maxPrice);
                findTicketOptions.setSelectedPrice(findTicketOptions.getMaxPrice());
                findTicketOptions.setSections(new ArrayList<>(sections));
                findTicketOptions.setOfferLists(FindTicketsWizardActivity.this.offerList);

                // Set before selectGroup because its loop bound is this step's ordinal.
                currentWizardType = WizardType.QUANTITY;

                ticketFilterOptionsAdapter.setNumberOfRows(1);

                selectGroup(0, true);
                // Next stays disabled until listings arrive; on failure it remains disabled, so
                // the wizard cannot move forward without data.
                btnNext.setEnabled(true);
                hideProgressBarWithInteraction(R.id.progress_bar);
            }

            @Override
            public void onQuantityOfferListingFailed(BaseResonseModel error) {

                if (error != null && (error.errorMessages != null && error.errorMessages.length > 0))
                    Toast.makeText(FindTicketsWizardActivity.this, error.errorMessages[0], Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(FindTicketsWizardActivity.this, getString(R.string.note_fetching_offers_failed), Toast.LENGTH_LONG).show();

                hideProgressBarWithInteraction(R.id.progress_bar);
            }
        });
    }

    public class SectionComparator implements Comparator<Section> {
        @Override
        public int compare(Section obj1, Section obj2) {
            String sectionTitle1 = obj1.getSectionTitle();
            String sectionTitle2 = obj2.getSectionTitle();

            return sectionTitle1.compareTo(sectionTitle2);
        }
    }

    private void handleNextBtnTap() {
        // Before data arrives the step is NONE and Next is disabled; the default branch ignores
        // any other state.
        switch (currentWizardType) {
            case QUANTITY:
                currentWizardType = WizardType.PRICERANGE;
                // The row count grows before selectGroup so that its loop, bounded by the new
                // step's ordinal, reaches group 1.
                ticketFilterOptionsAdapter.setNumberOfRows(2);
                selectGroup(1, true);
                break;
            case PRICERANGE:
                Intent availableTicketsActivityIntent = new Intent(FindTicketsWizardActivity.this, AvailableTicketsActivity.class);
                Gson gson = new Gson();
                // Passes the full offer as JSON under the same key that this screen receives as a
                // plain id.
                availableTicketsActivityIntent.putExtra("selectedOffer", gson.toJson(offer));
                startActivity(availableTicketsActivityIntent);
                break;
            case SECTION:

                Intent availableTicketsIntent = new Intent(FindTicketsWizardActivity.this, AvailableTicketsActivity.class);
                Gson eGson = new Gson();
                availableTicketsIntent.putExtra("selectedOffer", eGson.toJson(offer));
                startActivity(availableTicketsIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Walks groups 0 up to, but not including, the current step's ordinal. It collapses each one
     * except groupPostion, which is expanded only when expand is true. With ordinal 2 and
     * groupPostion 1, group 0 collapses and group 1 expands.
     */
    private void selectGroup(int groupPostion, boolean expand) {
        for (int loopPosition = 0; loopPosition < currentWizardType.ordinal() ; loopPosition++) {
            if (loopPosition == groupPostion) {
                if(expand) {
                    ticketFilterOptionsView.expandGroup(loopPosition);
                }
            }
            else {
                ticketFilterOptionsView.collapseGroup(loopPosition);
            }
        }
    }

    /**
     * Set up event listeners for Ticket Filter options listview
     */
    private void setUpListView() {

        ticketFilterOptionsView = (ExpandableListView) findViewById(R.id.filterOptionsList);

        ticketFilterOptionsAdapter = new ChangeTicketFilterOptionsAdapter(this);
        ticketFilterOptionsView.setAdapter(ticketFilterOptionsAdapter);

        ticketFilterOptionsAdapter.setNumberOfRows(1);
        selectGroup(0, true);

        // ListView Group expand listener
        ticketFilterOptionsView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Group position plus one gives the step for tracking; selectGroup with expand
                // false then only collapses the other groups, so one group stays open at a time.
                performWizardTracking(WizardType.getValue(groupPosition + 1));
                selectGroup(groupPosition, false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_tickets_wizard);

        // The extra must hold an offer id that MarketPlaceManager knows; otherwise the getEvent
        // call below fails.
        String offerId = getIntent().getStringExtra("selectedOffer");
        offer = MarketPlaceManager.getInstance().getOffer(offerId);
        Event event = offer.getEvent();

        // Update Event details
        EventDetailsFragment eventDetailsFragment = (EventDetailsFragment)getSupportFragmentManager().findFragmentById(R.id.event_details_fragment);

        if(eventDetailsFragment!=null)
            eventDetailsFragment.setEventData(event.getName(), event.getVenueName(), event.getLocalStartDateTime(), event.getTimeZoneAbbr(), false);

        btnNext = (Button) findViewById(R.id.wizardNext);
        if (btnNext != null) {
            btnNext.setOnClickListener(btnNextOnClickListener);
            btnNext.setEnabled(false);
        }

        // Old options from an earlier run are cleared before the fetch, which later sets the real
        // step.
        currentWizardType = WizardType.NONE;
        FindTicketOptions.getInstance().reset();
        getOfferListings(event.getEventId());
        // The success callback uses the adapter created here, so it must not run before this call.
        setUpListView();

        // prevent parent activity from tracking on page load
        setTrackingOnLoadEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports the current step again on return; NONE reports nothing because of the guard in
        // performWizardTracking.
        performWizardTracking(currentWizardType);
    }

    public void performWizardTracking(WizardType wizardType) {

        // Event context is merged into the shared on-load map on every call, and each step
        // overwrites the "events" key.
        Map<String, String> contextDictionary = AnalyticsUtils.contextDataForEvent(offer.getEvent());
        getTrackContextDataOnLoad().putAll(contextDictionary);

        switch (wizardType)
        {
            case QUANTITY: {
                setTrackPageName("fs filter: qty of tickets");
                getTrackContextDataOnLoad().put("events", "event144");
                break;
            }

            case PRICERANGE: {
                setTrackPageName("fs filter: price range");
                getTrackContextDataOnLoad().put("events", "event145");
                break;
            }

            case SECTION: {
                setTrackPageName("fs filter: section");
                // Two-decimal strings made with String.format and the default locale, so some
                // locales use a comma as the separator.
                String minPrice = String.format("%.2f", FindTicketOptions.getInstance().getMinPrice());
                String selectedPrice = String.format("%.2f", FindTicketOptions.getInstance().getSelectedPrice());
                getTrackContextDataOnLoad().put("eVar44", minPrice);
                getTrackContextDataOnLoad().put("eVar45", selectedPrice);
                getTrackContextDataOnLoad().put("events", "event146");
                break;
            }

            default: break;
        }

        // NONE sets no page type and sends no tracking.
        if(wizardType!=WizardType.NONE) {
            setTrackPageType("fs purchase flow");
            performAfterLoadTracking();
        }
    }
}
