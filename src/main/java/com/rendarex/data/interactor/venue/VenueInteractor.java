package com.rendarex.data.interactor.venue;

import com.rendarex.data.model.Venue;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * findVenues and findVenueById return a Flowable, while getDefaultVenue returns a Single.
 */
public interface VenueInteractor {
    Flowable<List<Venue>> findVenues();

    Flowable<Venue> findVenueById(int venueId);

    Single<Venue> getDefaultVenue();
}
