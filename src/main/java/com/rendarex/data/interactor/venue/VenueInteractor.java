package com.rendarex.data.interactor.venue;

import com.rendarex.data.model.Venue;

import io.reactivex.Flowable;
import io.reactivex.w;

import java.util.List;

/**
 * findVenues and findVenueById return a Flowable, while getDefaultVenue returns a w.
 */
public interface VenueInteractor {
    Flowable<List<Venue>> findVenues();

    Flowable<Venue> findVenueById(int venueId);

    w<Venue> getDefaultVenue();
}
