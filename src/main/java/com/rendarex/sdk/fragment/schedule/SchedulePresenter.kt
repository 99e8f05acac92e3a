/*
 * Loads a page of events, reconciles each event's user-action list with the local favorite store,
 * and hands the list to the view. When the two disagree, it posts the matching action or its "un"
 * form through the event interactor. showDay splits events into calendar-day groups and picks one
 * group. It derives the visible hour range from that group, groups the events by category, and
 * converts them to ScheduleEvent rows. Network work subscribes on the io scheduler and observes on
 * the main thread, and every subscription is registered through addDisposable.
 */
package com.rendarex.sdk.fragment.schedule

import com.rendarex.common.mvp.BasePresenter
import com.rendarex.data.client.model.v2.request.UserAction
import com.rendarex.data.client.model.v2.response.Event
import com.rendarex.data.client.model.v2.response.EventResponse
import com.rendarex.data.client.model.v2.response.ScheduleEvent
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.interactor.event.EventInteractorImpl
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractorImpl
import com.rendarex.sdk.util.DayGroupComparator
import com.rendarex.sdk.util.EventGroupComparator

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Collections
import java.util.Date

/**
 * userActionType is the action name sent for a favorite, and its reverse is the same string
 * prefixed with "un".
 */
class SchedulePresenter(private val userActionType: String) :
    BasePresenter<ScheduleView>() {

    private val eventInteractor = EventInteractorImpl()
    private val eventFavoriteInteractor = EventFavoriteInteractorImpl()

    /**
     * getEvents emits one response, which EventFlattener splits into single events; toList gathers
     * them back after each one is reconciled.
     */
    fun loadEvents(page: Int) {
        addDisposable(eventInteractor.getEvents(page, null)
            .flatMapPublisher(EventFlattener)
            .map({ event ->
                val userActions = if (eventFavoriteInteractor.isFavorite(event.id)) {
                    // The local store says favorite but the event carries no actions, so the
                    // action is posted to bring the remote side in line. For example, a favorite
                    // with userAction null posts userActionType and ends with userAction =
                    // [UserAction(userActionType)].
                    if (event.userAction == null || event.userAction?.isEmpty() == true) {
                        postUserAction(userActionType, event.id)
                    }
                    listOf(UserAction(userActionType)).toList()
                } else {
                    if (event.userAction?.isNotEmpty() == true && event.userAction?.contains(
                            UserAction(userActionType)
                        ) == true) {
                        // The event is not a local favorite but still lists the action, so the
                        // reverse "un" action is posted.
                        postUserAction("un$userActionType", event.id)
                    }
                    null
                }
                // The list is overwritten in every case, so any other action types the event
                // carried are dropped.
                event.userAction = userActions
                event
            })
            .toList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { events ->
                val adjustedEvents = events.adjustToDayStart()
                // If the view has detached, the results are discarded and are also not added to
                // the interactor.
                if (isViewAttached) {
                    view.addEvents(adjustedEvents)
                    eventInteractor.addItems(adjustedEvents)
                    view.setProgressVisible(false)
                }
            }, Consumer { error ->
                if (isViewAttached) view.showError(error.localizedMessage)
            }))
    }


    /**
     * day is 1-based into the sorted day groups. An empty events list or an out-of-range day
     * throws from selectDayGroup.
     */
    fun showDay(day: Int, events: List<Event>) {
        //Filter selected day event groups
        val selectedDayEvents = selectDayGroup(events, day)

        //Check for lowest timestamp
        val earliestStart = selectedDayEvents.getEarliestStart()

        //Check for latest timestamp
        val latestEnd = selectedDayEvents.getLatestEnd()

        //Selected day start and end hour
        val startCal = Calendar.getInstance()
        val endCal = Calendar.getInstance()

        startCal.time = earliestStart
        val dayStart = startCal.get(Calendar.HOUR_OF_DAY)

        endCal.time = latestEnd
        // An end hour before 6 is treated as the next day and pushed past 24. For example, a start
        // at 17:00 and a latest end at 02:00 give dayStart 17 and dayEnd 26, so the hour lines run
        // past midnight.
        val dayEnd = endCal.get(Calendar.HOUR_OF_DAY).takeUnless {
            it < 6
        } ?: 24 + endCal.get(Calendar.HOUR_OF_DAY)

        //Setup hour slots
        view.setupHourLines(dayStart, dayEnd)
        // The same day group is rebuilt here, then split by category.
        val groupedByCategory = selectDayGroup(events, day).groupByCategory()

        view.showEvents(groupedByCategory.toScheduleEvents(), dayStart)
    }


    /**
     * Events are grouped by the DAY_OF_YEAR of their first date's start, so the year is ignored.
     * An event joins the existing group whose first event matches its day, and otherwise starts a
     * new group. Groups keep first-appearance order, and an event with null dates always forms a
     * group of its own.
     */
    fun groupByDay(events: List<Event>): List<List<Event>> {
        val dayGroups: MutableList<MutableList<Event>> = mutableListOf()
        var currentGroup: MutableList<Event>
        if (events.isNotEmpty()) {
            currentGroup = mutableListOf(events[0])
            dayGroups.add(currentGroup)
        }
        for (i in events.indices.drop(1)) {
            var addToGroup = false
            dayGroups.forEach { group ->
                val eventCal = Calendar.getInstance()
                val dateCal = Calendar.getInstance()
                // A group led by an event with null dates never matches, so such groups never
                // grow.
                if (events[i].dates != null && group[0].dates != null) {
                    eventCal.time = events[i].dates?.get(0)?.startAt
                    dateCal.time = group[0].dates?.get(0)?.startAt
                    if (eventCal.get(Calendar.DAY_OF_YEAR) == dateCal.get(Calendar.DAY_OF_YEAR)) {
                        group.add(events[i])
                        addToGroup = true
                    }
                }
            }

            if (!addToGroup) {
                currentGroup = mutableListOf(events[i])
                dayGroups.add(currentGroup)
            }
        }
        return dayGroups
    }


    /**
     * Method that will group all events based on day it starts. It will disregard all fit time from event
     * ex:
     * Event starts at 2019-03-22T17:00:00+0100 and ends at 2019-03-22T19:00:00+0100
     * Event starts at 2019-03-22T23:00:00+0100 and ends at 2019-03-23T02:00:00+0100
     * Both events belong to same day because we are not checking for dates == times but for days ==
     */
    private fun selectDayGroup(events: List<Event>, day: Int): List<Event> {
        val dayGroups: MutableList<MutableList<Event>> = mutableListOf()
        var currentGroup: MutableList<Event>
        if (events.isNotEmpty()) {
            currentGroup = mutableListOf(events[0])
            dayGroups.add(currentGroup)
        }
        for (i in events.indices.drop(1)) {
            var addToGroup = false
            dayGroups.forEach { group ->
                val eventCal = Calendar.getInstance()
                val dateCal = Calendar.getInstance()
                if (events[i].dates != null && group[0].dates != null) {
                    eventCal.time = events[i].dates?.get(0)?.startAt
                    dateCal.time = group[0].dates?.get(0)?.startAt
                    if (eventCal.get(Calendar.DAY_OF_YEAR) == dateCal.get(Calendar.DAY_OF_YEAR)) {
                        group.add(events[i])
                        addToGroup = true
                    }
                }
            }

            if (!addToGroup) {
                currentGroup = mutableListOf(events[i])
                dayGroups.add(currentGroup)
            }
        }

        // Unlike groupByDay, the groups are sorted with DayGroupComparator before indexing, so day
        // counts in that comparator's order.
        dayGroups.sortWith(DayGroupComparator())
        return dayGroups[day - 1]
    }

    /**
     * toggleFavorite flips the stored state rather than setting it, so this must only be called
     * when the event is not already a favorite.
     */
    fun markFavorite(id: Int) {
        postUserAction(userActionType, id)
        eventFavoriteInteractor.toggleFavorite(
            id,
            System.currentTimeMillis(),
            userActionType
        )
    }

    /**
     * This uses the same toggle as markFavorite; only the posted action differs, so it must only
     * be called for a current favorite.
     */
    fun unmarkFavorite(id: Int) {
        postUserAction("un$userActionType", id)
        eventFavoriteInteractor.toggleFavorite(
            id, System.currentTimeMillis(), userActionType
        )
    }

    /**
     * The request runs fire-and-forget: its response and any error are both swallowed by the
     * consumers below.
     */
    private fun postUserAction(userAction: String, eventId: Int) {
        addDisposable(
            eventInteractor.postUserAction(UserAction(userAction), eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(EmptyResponseConsumer, ErrorIgnoringConsumer)
        )
    }


    /**
     * Only the first date of each event counts. If no event has one, Collections.min throws
     * NoSuchElementException.
     */
    private fun List<Event>.getEarliestStart(): Date {
        val dates = mutableListOf<Date>()
        forEach {
            if (it.dates?.get(0) != null) {
                dates.add(it.dates!![0].startAt)
            }
        }
        return Collections.min(dates)
    }

    /**
     * This mirrors getEarliestStart and uses the end of the first date; an empty result also
     * throws.
     */
    private fun List<Event>.getLatestEnd(): Date {
        val dates = mutableListOf<Date>()
        forEach {
            if (it.dates?.get(0) != null) {
                dates.add(it.dates!![0].endAt)
            }
        }
        return Collections.max(dates)
    }

    /**
     * Categories keep first-appearance order, and null counts as a category of its own. Each group
     * is filtered synchronously through blockingGet and then ordered by EventGroupComparator.
     */
    private fun List<Event>.groupByCategory(): List<List<Event>> {
        val categories = mutableListOf<String?>()
        forEach { categories.add(it.category) }
        val events = categories.distinct()
            .map { category ->
                Flowable.fromIterable(this)
                    .filter(CategoryFilter(category))
                    .toList()
                    .blockingGet()
            }
        Collections.sort(events, EventGroupComparator())
        return events
    }

    /**
     * Method changes start date and time of event if it starts between 00:00 - 06:00 to 12am - 6am of previous day
     */
    private fun List<Event>.adjustToDayStart(): List<Event> {
        // One Calendar is reused for every event. The events are changed in place, and the same
        // list is returned.
        val dateCal = Calendar.getInstance()
        forEach {
            if (it.dates == null) return@forEach
            dateCal.time = it.dates?.get(0)?.startAt
            // A start at 02:30 on the 23rd becomes 02:30 on the 22nd, so late-night events fall
            // into the previous day's group when groupByDay and selectDayGroup compare
            // DAY_OF_YEAR.
            if (dateCal.get(Calendar.HOUR_OF_DAY) < 6) {
                dateCal.add(Calendar.DAY_OF_YEAR, -1)
            }
            it.dates?.get(0)?.startAt = dateCal.time
        }
        return this
    }

    /**
     * Each category group becomes one list of rows, with the order kept.
     */
    private fun List<List<Event>>.toScheduleEvents(): List<List<ScheduleEvent>> {
        val scheduleGroups = mutableListOf<List<ScheduleEvent>>()
        forEach { eventGroup ->
            val scheduleEvents = mutableListOf<ScheduleEvent>()
            eventGroup.forEach { event ->
                scheduleEvents.add(
                    ScheduleEvent(
                        id = event.id,
                        title = event.title,
                        category = event.category,
                        description = event.description,
                        imageUrl = event.imageUrl,
                        shareUrl = event.shareUrl,
                        dates = event.dates,
                        venues = event.venues,
                        artists = event.artists,
                        socialMedia = event.socialMedia,
                        userAction = event.userAction,
                        isFavourite = event.userAction?.contains(UserAction(userActionType))
                            ?: false,
                        null
                    )
                )
            }
            scheduleGroups.add(scheduleEvents)
        }
        return scheduleGroups
    }

    /**
     * Turns one EventResponse into a stream of its events for flatMapPublisher.
     */
    private object EventFlattener : Function<EventResponse, Flowable<Event>> {
        override fun apply(it: EventResponse): Flowable<Event> {
            return Flowable.fromIterable(it.events)
        }
    }

    /**
     * This keeps events whose category equals the given one, null included.
     */
    private class CategoryFilter(val category: String?) : Predicate<Event> {
        override fun test(it: Event): Boolean = it.category == category

    }

    /**
     * Successful responses from postUserAction are ignored.
     */
    private object EmptyResponseConsumer : Consumer<StandardResponse> {
        override fun accept(it: StandardResponse) {
        }

    }

    /**
     * Errors from postUserAction are dropped without reaching the view.
     */
    private object ErrorIgnoringConsumer : Consumer<Throwable> {
        override fun accept(it: Throwable) {
        }

    }

    companion object


}
