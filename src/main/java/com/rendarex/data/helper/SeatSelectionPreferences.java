/*
 * Keeps a single seat selection (venue id, tier id, tier name and description) under fixed keys.
 * Each new selection is announced through a static BehaviorProcessor shared by every instance.
 * setSeatSelection writes all four values first and emits only after those writes.
 */
package com.rendarex.data.helper;

import android.content.Context;

import com.rendarex.data.model.SeatPreferences;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;

public class SeatSelectionPreferences extends AbstractPreferences {

    /**
     * Static so all instances share one change signal. It is created with a default item, so each
     * new subscriber receives an item at once.
     */
    private static final BehaviorProcessor<Object> selectionChangeSubject;

    static {
        selectionChangeSubject = BehaviorProcessor.createDefault(new Object());
    }

    public SeatSelectionPreferences(Context context) {
        super(context);
    }

    void saveSeatVenueId(int venueId) {
        getPreferences().edit().putInt("seatVenueId", venueId).apply();
    }

    void saveSeatTier(int seatTierId, String seatTierName) {
        getPreferences().edit().putInt("seatTierId", seatTierId).apply();
        getPreferences().edit().putString("seatTierName", seatTierName).apply();
    }

    void saveSeatDescription(String seatDescription) {
        if (seatDescription == null) {
            seatDescription = "";
        }
        getPreferences().edit().putString("seatTierDescription", seatDescription).apply();
    }

    int getSeatVenueId() {
        return getPreferences().getInt("seatVenueId", 0);
    }

    int getSeatTierId() {
        return getPreferences().getInt("seatTierId", 0);
    }

    public String getSeatDescription() {
        return getPreferences().getString("seatTierDescription", "");
    }

    public SeatPreferences getSeatPreferences() {
        return new SeatPreferences(getSeatTierId(), getSeatTierName(), getSeatVenueId(), getSeatDescription());
    }

    /**
     * hide() exposes the processor as a plain Flowable, so callers cannot push items into it.
     */
    public Flowable<Object> getSeatSelectionChangeFlowable() {
        return selectionChangeSubject.hide();
    }

    public String getSeatTierName() {
        return getPreferences().getString("seatTierName", "");
    }

    /**
     * True only when the saved venue matches and a tier id above 0 is stored; the defaults of 0
     * mean nothing is selected, e.g. venue 7 with tier 0 gives false.
     */
    public boolean hasSeatSelectedForVenue(int venueId) {
        return getSeatVenueId() == venueId &&
                getSeatTierId() > 0;
    }

    public void setSeatSelection(int venueId, int seatTierId, String seatTierName, String seatDescription) {
        saveSeatVenueId(venueId);
        saveSeatTier(seatTierId, seatTierName);
        saveSeatDescription(seatDescription);
        selectionChangeSubject.onNext(new Object());
    }
}
