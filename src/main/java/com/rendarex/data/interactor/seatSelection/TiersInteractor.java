/*
 * Abstraction for loading a venue's seating tiers as a stream of Tiers objects.
 */
package com.rendarex.data.interactor.seatSelection;

import com.rendarex.data.model.Tiers;

import io.reactivex.Flowable;

public interface TiersInteractor {

    /**
     * Emits the tiers of the venue the interactor was built for.
     */
    Flowable<Tiers> getTiersObservable();
}
