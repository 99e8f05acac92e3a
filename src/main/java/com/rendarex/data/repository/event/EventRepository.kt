/*
 * Gives access to events, fixtures, filters and user actions through the V3 API service, which is
 * injected at construction, so RendaRexData.component must be ready first. Most methods pass their
 * arguments straight to the service and return its Single unchanged. The general event list is
 * read with CacheMode.CACHE_ONLY first and, on error, falls back to a CacheMode.FORCE_NETWORK call
 * to the same endpoint. The category queries choose their endpoint by whether a filter list is
 * given, turning the filters into a key-value map.
 */
package com.rendarex.data.repository.event

import com.rendarex.data.client.CacheMode
import com.rendarex.data.client.RendaRexApiServiceV3
import com.rendarex.data.client.model.v2.request.UserAction
import com.rendarex.data.client.model.v2.response.Event
import com.rendarex.data.client.model.v2.response.EventResponse
import com.rendarex.data.client.model.v2.response.FilterResponse
import com.rendarex.data.client.model.v2.response.FixtureResponse
import com.rendarex.data.client.model.v2.response.QueryFilter
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.di.RendaRexData
import io.reactivex.Single
import javax.inject.Inject

class EventRepository {

    @Inject
    lateinit var rendaRexApiServiceV3: RendaRexApiServiceV3

    init {
        RendaRexData.component.inject(this)
    }

    /**
     * Network half of the fallback in getEvents; it passes the same fixed 500 argument as
     * getCachedEvents, so the two calls differ only in cache mode.
     */
    private fun fetchEventsFromNetwork(
        venueId: Int?,
        userAction: String?
    ): Single<EventResponse> {
        return rendaRexApiServiceV3.getEvents(
            CacheMode.FORCE_NETWORK,
            500,
            venueId,
            userAction
        )
    }

    private fun getCachedEvents(
        venueId: Int?,
        userAction: String?
    ): Single<EventResponse> {
        return rendaRexApiServiceV3.getEvents(
            CacheMode.CACHE_ONLY,
            500,
            venueId,
            userAction
        )
    }

    fun getEventById(id: Int): Single<Event> {
        return rendaRexApiServiceV3.getEventById(id)
    }

    /**
     * The network Single is built as soon as this runs but is subscribed only if the cached Single
     * signals an error; a cached success, even an empty one, is returned with no network call.
     */
    fun getEvents(
        venueId: Int?,
        userAction: String?
    ): Single<EventResponse> {
        return getCachedEvents(venueId, userAction)
            .onErrorResumeNext(fetchEventsFromNetwork(venueId, userAction))
    }

    fun getEvents(userAction: String?): Single<EventResponse> {
        return getEvents(null, userAction)
    }

    fun getEventsByCategory(categoryId: Int,
                            page: Int,
                            size: Int,
                            filters: List<QueryFilter>?): Single<EventResponse> {
        // A null list uses the plain endpoint, but an empty list still takes the params endpoint
        // with an empty map. With filters (a,1) and (a,2) the map is {a=2}, since associate keeps
        // the last value for a repeated key.
        if (filters != null) {
            val params = filters.associate { it.key to it.value }
            return rendaRexApiServiceV3.getEventsByCategoryWithParams(categoryId, page, size, params)
        }

        return rendaRexApiServiceV3.getEventsByCategory(categoryId, page, size)
    }

    fun getEventsByCategoryWithVenue(categoryId: Int, venueId: Int?): Single<EventResponse> {
        return rendaRexApiServiceV3.getEventsByCategoryWithVenue(
            categoryId, 500, 1, venueId
        )
    }

    fun getEventsByVenue(venueId: Int): Single<EventResponse> {
        return rendaRexApiServiceV3.getEventsByVenue(venueId)
    }

    fun getFilters(venueId: Int): Single<FilterResponse> {
        return rendaRexApiServiceV3.getFilters(venueId, 50)
    }

    fun getFixturesByCategory(categoryId: Int,
                              page: Int,
                              size: Int,
                              filters: List<QueryFilter>?): Single<FixtureResponse> {
        // Same filter handling as getEventsByCategory, applied to fixtures.
        if (filters != null) {
            val params = filters.associate { it.key to it.value }
            return rendaRexApiServiceV3.getFixturesByCategoryWithParams(categoryId, page, size, params)
        }

        return rendaRexApiServiceV3.getFixturesByCategory(categoryId, page, size)
    }

    fun postAction(action: UserAction, eventId: Int): Single<StandardResponse> {
        return rendaRexApiServiceV3.postUserAction(action, eventId)
    }
}
