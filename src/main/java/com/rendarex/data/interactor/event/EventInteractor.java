/*
 * Declares event operations that return Rx streams: lookups by id, venue and category, filter
 * lists and user actions, plus a page counter that is read by getCurrentPage() and cleared by
 * resetCurrentPage().
 */
package com.rendarex.data.interactor.event;

import com.rendarex.data.client.model.v2.request.UserAction;
import com.rendarex.data.client.model.v2.response.Event;
import com.rendarex.data.client.model.v2.response.EventResponse;
import com.rendarex.data.client.model.v2.response.FilterResponse;
import com.rendarex.data.client.model.v2.response.Fixture;
import com.rendarex.data.client.model.v2.response.QueryFilter;
import com.rendarex.data.client.model.v2.response.StandardResponse;
import com.rendarex.data.model.CliveEvent;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

public interface EventInteractor {

    Single<Event> getEventById(int eventId);

    Flowable<CliveEvent> getEventObservable(boolean shouldFetchVenueThemeEvents);

    Single<EventResponse> getEvents(int venueId, String token);

    Flowable<Event> getEventsByCategory(int category, List<QueryFilter> filter);

    Flowable<Event> getEventsByCategoryWithVenue(int category);

    Single<FilterResponse> getFilters(int category);

    Flowable<Fixture> getFixturesByCategory(int category, List<QueryFilter> fixtureFilter);

    /**
     * Paging position for the category queries; the implementation sets it to -1 when the server
     * reports no next page.
     */
    int getCurrentPage();

    Single<StandardResponse> postUserAction(UserAction userAction, int fixtureId);

    void resetCurrentPage();
}
