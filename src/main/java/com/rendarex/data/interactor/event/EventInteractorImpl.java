/*
 * Serves event data to callers, mostly by delegating to an event repository and turning its
 * responses into streams of single events or fixtures. Events can be saved to a local database,
 * with their nested lists stored as JSON strings. They can also be read back into an
 * EventResponse, which is used when the network request for events fails. Category queries for
 * events and fixtures share one page cursor: each request sends the current value, and each
 * response replaces it with the next page, or with -1 when none is left.
 */
package com.rendarex.data.interactor.event;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.rendarex.data.client.CacheMode;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.RendaRexApiServiceV3;
import com.rendarex.data.client.model.v2.request.UserAction;
import com.rendarex.data.client.model.v2.response.ArtistResponse;
import com.rendarex.data.client.model.v2.response.Event;
import com.rendarex.data.client.model.v2.response.EventDateResponse;
import com.rendarex.data.client.model.v2.response.EventResponse;
import com.rendarex.data.client.model.v2.response.FilterResponse;
import com.rendarex.data.client.model.v2.response.Fixture;
import com.rendarex.data.client.model.v2.response.QueryFilter;
import com.rendarex.data.client.model.v2.response.SocialMediaResponse;
import com.rendarex.data.client.model.v2.response.StandardResponse;
import com.rendarex.data.client.model.v2.response.UsefulInfo;
import com.rendarex.data.client.model.v2.response.VenueResponse;
import com.rendarex.data.database.DatabaseHelper;
import com.rendarex.data.database.model.EventItem;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.CliveEvent;
import com.rendarex.data.repository.event.EventRepository;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class EventInteractorImpl implements EventInteractor {

    @Inject
    Context context;

    @Inject
    Preferences preferences;

    @Inject
    AlriZaApiService apiService;

    @Inject
    RendaRexApiServiceV3 rendaRexApiServiceV3;

    EventRepository repository = new EventRepository();

    /**
     * Next page to request in the category queries. 0 is the first page, and -1 means the last
     * response had no next page. Events and fixtures share this value.
     */
    private int currentPage = 0;

    public EventInteractorImpl() {
        RendaRexData.getComponent().inject(this);
    }

    /**
     * Gson writes the list as a JSON array; a null list becomes the JSON text null.
     */
    private String serializeList(List list) {
        Gson gson = new Gson();

        return gson.toJson(list);
    }

    private List parseList(String value, Class<?> classOfT) {
        Gson gson = new Gson();

        // A missing column value yields an empty, immutable list, so callers must not add to it.
        if (value == null) {
            // return empty list
            return Collections.emptyList();
        }
        // getParameterized builds the type List of classOfT, so Gson creates elements of that
        // class instead of generic maps.
        return gson.fromJson(value, TypeToken.getParameterized(List.class, classOfT).getType());
    }

    /**
     * Writes each event as one row; null text fields become empty strings, and the nested lists
     * are stored as JSON text.
     */
    public void addItems(List<Event> events) {

        DatabaseHelper helper = new DatabaseHelper(context);

        RuntimeExceptionDao<EventItem, Integer> dao = helper.getEventDao();

        for (Event event : events) {
            EventItem eventItem = new EventItem(
                    event.getId(),
                    event.getTitle(),
                    event.getCategory() == null ? "" : event.getCategory(),
                    event.getDescription() == null ? "" : event.getDescription(),
                    event.getImageUrl() == null ? "" : event.getImageUrl(),
                    event.getShareUrl() == null ? "" : event.getShareUrl(),
                    serializeList(event.getDates()),
                    serializeList(event.getVenues()),
                    serializeList(event.getUsefulInfo()),
                    serializeList(event.getArtists()),
                    serializeList(event.getSocialMedia()),
                    serializeList(event.getUserAction()));
            // createOrUpdate inserts a new row or overwrites the row with the same id, so saving
            // an event twice keeps one row.
            dao.createOrUpdate(eventItem);
        }

        helper.close();
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public Single<Event> getEventById(int eventId) {
        return repository.getEventById(eventId);
    }

    @Override
    public Flowable<CliveEvent> getEventObservable(boolean shouldFetchVenueThemeEvents) {
        // When the flag is false, the venue id sent is 0. The returned event list is split so that
        // each event is emitted on its own.
        return apiService.events(CacheMode.FORCE_NETWORK,
                shouldFetchVenueThemeEvents ? preferences.getSelectedVenueId() : 0)
                .map(eventResponse -> eventResponse.getEventList())
                .flatMap(Flowable::fromIterable);
    }

    /**
     * Rebuilds events from every database row and decodes each JSON column with its element class;
     * the rows are read before the helper is closed in finally.
     */
    public Single<EventResponse> getEvents() {

        List<EventItem> items;
        DatabaseHelper databaseHelper = new DatabaseHelper(context);

        try {
            items = databaseHelper.getEventDao().queryForAll();
        } finally {
            databaseHelper.close();
        }
        List<Event> events = new ArrayList<>();

        for (EventItem item: items) {
            events.add(new Event(item.getEventId(),
                    item.getTitle(),
                    item.getCategory(),
                    item.getDescription(),
                    item.getImageUrl(),
                    item.getShareUrl(),
                    parseList(item.getDates(), EventDateResponse.class),
                    parseList(item.getVenues(), VenueResponse.class),
                    parseList(item.getUsefulInfo(), UsefulInfo.class),
                    parseList(item.getArtists(), ArtistResponse.class),
                    parseList(item.getSocialMedia(), SocialMediaResponse.class),
                    parseList(item.getUserActions(), UserAction.class)));
        }

        // The count is the number of rows, so 3 cached rows give a total of 3; the two strings are
        // empty and the two numbers are 0.
        return Single.just(new EventResponse(items.size(),
                "",
                "",
                0,
                0,
                events));
    }

    @Override
    public Single<EventResponse> getEvents(int venueId, String pagingToken) {
        Single<EventResponse> apiEvents;

        // A venue id of 0 means no venue, so the request is made without one.
        if (venueId == 0) {
            apiEvents = repository.getEvents(pagingToken);
        } else {
            apiEvents = repository.getEvents(venueId, pagingToken);
        }

        // The local result is read eagerly and used as a fallback for the network call; which one
        // is emitted depends on onErrorResumeNext().
        return apiEvents.onErrorResumeNext(getEvents());
    }

    @Override
    public Flowable<Event> getEventsByCategory(int category, List<QueryFilter> filter) {
        // Page size is fixed at 10, and currentPage is read when this method is called, not when
        // the request runs.
        return repository.getEventsByCategory(category, 10, currentPage, filter)
                .flatMapPublisher(eventFilterResponse -> {
                    // For example, a response to page 0 with next page 1 sets the cursor to 1. A
                    // null next page sets it to -1, which the next call sends unless
                    // resetCurrentPage() runs first.
                    currentPage = eventFilterResponse.getNextPage() != null ? eventFilterResponse.getNextPage() : -1;
                    return Flowable.fromIterable(eventFilterResponse.getEvents());
                });
    }

    @Override
    public Flowable<Event> getEventsByCategoryWithVenue(int category) {
        return repository.getEventsByCategoryWithVenue(category, preferences.getSelectedVenueId())
                .flatMapPublisher(eventFilterResponse -> Flowable.fromIterable(eventFilterResponse.getEvents()));
    }

    public Flowable<Event> getEventsByVenue(int venueId) {
        return repository.getEventsByVenue(venueId)
                .flatMapPublisher(eventFilterResponse -> Flowable.fromIterable(eventFilterResponse.getEvents()));
    }

    @Override
    public Single<FilterResponse> getFilters(int category) {
        return repository.getFilters(category);
    }

    @Override
    public Flowable<Fixture> getFixturesByCategory(int category, List<QueryFilter> fixtureFilter) {
        return repository.getFixturesByCategory(category, 10, currentPage, fixtureFilter)
                .flatMapPublisher(fixtureFilterResponse -> {
                    // This is the same cursor as the event query, so event and fixture paging move
                    // one shared position.
                    currentPage = fixtureFilterResponse.getNextPage() != null ? fixtureFilterResponse.getNextPage() : -1;

                    return Flowable.fromIterable(fixtureFilterResponse.getFixtures());
                });
    }

    @Override
    public Single<StandardResponse> postUserAction(UserAction userAction, int eventId) {
        return repository.postAction(userAction, eventId);
    }

    @Override
    public void resetCurrentPage() {
        currentPage = 0;
    }
}
