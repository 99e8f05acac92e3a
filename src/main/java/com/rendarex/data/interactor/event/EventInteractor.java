package com.rendarex.data.interactor.event;

import com.rendarex.data.client.model.v2.request.UserAction;
import com.rendarex.data.client.model.v2.response.Event;
import com.rendarex.data.client.model.v2.response.EventResponse;
import com.rendarex.data.client.model.v2.response.FilterResponse;
import com.rendarex.data.client.model.v2.response.Fixture;
import com.rendarex.data.client.model.v2.response.QueryFilter;
import com.rendarex.data.client.model.v2.response.StandardResponse;
import com.rendarex.data.model.CliveEvent;

import io.reactivex.g;
import io.reactivex.w;

import java.util.List;

/**
 * Event queries; the category and fixture listings share one page cursor read by getCurrentPage
 * and cleared by resetCurrentPage.
 */
public interface EventInteractor {

    w<Event> getEventById(int eventId);

    g<CliveEvent> getEventObservable(boolean shouldFetchVenueThemeEvents);

    w<EventResponse> getEvents(int venueId, String token);

    g<Event> getEventsByCategory(int category, List<QueryFilter> filter);

    g<Event> getEventsByCategoryWithVenue(int category);

    w<FilterResponse> getFilters(int category);

    g<Fixture> getFixturesByCategory(int category, List<QueryFilter> fixtureFilter);

    int getCurrentPage();

    w<StandardResponse> postUserAction(UserAction userAction, int fixtureId);

    void resetCurrentPage();
}
