/*
 * Turns the event list of a Gson reply into offers: each FlashSeatsEvent becomes an Event wrapped
 * in a new Offer, built afresh on every call.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.belrelia.sdk.core.Configs;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of the site skin that have tickets on offer.
 */
public class EventConfigs extends BaseResonseModel {

    @SerializedName(value = "EventConfigs")
    public List<FlashSeatsEvent> eventConfigs;

    /**
     * One offer per event, identified by its event id and sold in the configured site skin; none
     * when the list is absent.
     */
    public List<Offer> getOffers() {
        List<Offer> offers = new ArrayList<>();
        if (this.eventConfigs != null) {
            for (FlashSeatsEvent config : this.eventConfigs) {
                Event event = config.buildEventModel();
                Offer offer = new Offer();
                offer.setEvent(event);
                // The offer id is the event id as decimal text, e.g. 4711 gives "4711"; the site
                // skin is read from Configs each time.
                offer.setOfferId(String.valueOf(event.getEventId()));
                offer.setFsSiteSkinId(Configs.getFlashSeatsSiteSkinId());
                offers.add(offer);
            }
        }
        return offers;
    }
}
