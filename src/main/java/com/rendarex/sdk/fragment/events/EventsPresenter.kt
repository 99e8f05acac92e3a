/*
 * Drives an events list and its favourites. It pages category results as events or fixtures,
 * chosen by comparing the type string with the lowercased EventResource name. It reloads from a
 * reset page and shows an empty state when nothing comes back. It lists locally favourited events
 * and toggles a favourite in the local store, then posts the matching user action to the server.
 * Each stream subscribes on IO, observes on the main thread, and is registered with addDisposable
 * so the base presenter can dispose it.
 */
package com.rendarex.sdk.fragment.events

import android.content.Context
import android.util.Log
import com.rendarex.common.mvp.BasePresenter
import com.rendarex.data.api.type.EventResource
import com.rendarex.data.client.model.v2.request.UserAction
import com.rendarex.data.client.model.v2.response.QueryFilter
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.interactor.event.EventInteractor
import com.rendarex.data.interactor.event.EventInteractorImpl
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractor
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractorImpl
import com.rendarex.data.model.SavedEvent
import com.rendarex.sdk.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.sql.SQLException
import java.util.Locale

class EventsPresenter : BasePresenter<EventsView>() {
    /**
     * Paging state lives in this interactor: loadCategory reads getCurrentPage and reloadCategory
     * calls resetCurrentPage, so both methods must share this one instance.
     */
    private val eventInteractor: EventInteractor =
        EventInteractorImpl()
    private val favoriteInteractor: EventFavoriteInteractor =
        EventFavoriteInteractorImpl()

    fun loadCategory(categoryId: Int, filters: ArrayList<QueryFilter>?, type: String?) {
        // A negative current page stops the request before anything is sent. Within this class
        // only reloadCategory's resetCurrentPage changes that state.
        val isIncrementAttempt = eventInteractor.getCurrentPage() >= 0
        if (!isIncrementAttempt) return
        // EVENTS lowercases to "events" and FIXTURES to "fixtures". Any other type, including
        // null, matches neither branch, and the method then does nothing.
        val eventsType = EventResource.EVENTS.name.lowercase(Locale.getDefault())
        if (type == eventsType) {
            addDisposable(eventInteractor.getEventsByCategory(categoryId, filters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    if (isViewAttached) {
                        view!!.setLoading(true)
                    }
                }.subscribe(
                    { event ->
                        if (isViewAttached) {
                            view!!.addEventToPage(event)
                            view!!.showContentView()
                            view!!.setLoading(false)
                        }
                    },
                    { throwable ->
                        if (isViewAttached) {
                            view!!.showContentView()
                            view!!.setLoading(false)
                        }
                    }
                )
            )
            // The return keeps the fixtures check from running once the events request has been
            // started.
            return
        }
        val fixturesType = EventResource.FIXTURES.name.lowercase(Locale.getDefault())
        // Same flow as the events branch, but items go to addFixtureToPage.
        if (type == fixturesType) addDisposable(eventInteractor.getFixturesByCategory(
            categoryId,
            filters
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                if (isViewAttached) {
                    view!!.setLoading(true)
                }
            }.subscribe(
                { fixture ->
                    if (isViewAttached) {
                        view!!.addFixtureToPage(fixture)
                        view!!.showContentView()
                        view!!.setLoading(false)
                    }
                },
                { throwable ->
                    if (isViewAttached) {
                        view!!.showContentView()
                        view!!.setLoading(false)
                    }
                }
            )
        )
    }

    /**
     * Unlike loadCategory, this method has no page guard: it resets the page first, so the request
     * starts from the reset position. count is local to this call, and an empty state is shown
     * only if the stream completes with zero items. For example, 0 items gives showEmptyView then
     * setLoading(false), while 3 items give three addEventToPage calls and no empty view.
     */
    fun reloadCategory(categoryId: Int, filters: List<QueryFilter>?, type: String?) {
        var count = 0
        eventInteractor.resetCurrentPage()
        val eventsType = EventResource.EVENTS.name.lowercase(Locale.getDefault())
        if (type == eventsType) {
            addDisposable(eventInteractor.getEventsByCategory(categoryId, filters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    if (isViewAttached) {
                        view!!.setLoading(true)
                    }
                }.subscribe(
                    { event ->
                        count++
                        if (isViewAttached) {
                            view!!.addEventToPage(event)
                            view!!.showContentView()
                            view!!.setLoading(false)
                        }
                    },
                    { view!!.setLoading(false) },
                    {
                        if (count == 0) {
                            view!!.showEmptyView(
                                R.drawable.ic_empty_favourites,
                                false,
                                R.string.events_none_here_title,
                                R.string.events_none_here_subtitle
                            )
                        }
                        // Loading is cleared on completion too, so a run with no items still stops
                        // the indicator.
                        view!!.setLoading(false)
                    }
                )
            )
            return
        }
        val fixturesType = EventResource.FIXTURES.name.lowercase(Locale.getDefault())
        // Mirrors the events branch above, with the same count-based empty state, using fixtures.
        if (type == fixturesType) addDisposable(eventInteractor.getFixturesByCategory(
            categoryId,
            filters
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                if (isViewAttached) {
                    view!!.setLoading(true)
                }
            }.subscribe(
                { fixture ->
                    count++
                    if (isViewAttached) {
                        view!!.addFixtureToPage(fixture)
                        view!!.showContentView()
                        view!!.setLoading(false)
                    }
                },
                { view!!.setLoading(false) },
                {
                    if (count == 0) {
                        view!!.showEmptyView(
                            R.drawable.ic_empty_favourites,
                            false,
                            R.string.events_none_here_title,
                            R.string.events_none_here_subtitle
                        )
                    }
                    view!!.setLoading(false)
                }
            )
        )
    }

    /**
     * Starts two independent subscriptions, with no order between them. The first re-posts stored
     * user actions, and the second lists the favourited events.
     */
    fun loadFavorites(context: Context?) {
        var count = 0
        addDisposable(
            favoriteInteractor.findAll().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { savedEvent ->
                        val savedAction = savedEvent.userAction
                        // Saved events with a stored user action are posted again
                        if (!savedAction.isNullOrEmpty()) {
                            postActionRequest(savedAction, savedEvent.eventId)
                        }
                        val request: MutableList<UserAction> =
                            ArrayList()
                        val actionObject = UserAction(savedAction)
                        request.add(actionObject)
                    },
                    FindAllErrorHandler::accept
                )
        )
        // The request uses 0 as the category. The filter checks each event against the local
        // favourite store before it reaches the main thread.
        addDisposable(
            eventInteractor.getEventsByCategoryWithVenue(0)
                .filter { event -> favoriteInteractor.isFavorite(event.id) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    if (isViewAttached) {
                        view!!.setLoading(true)
                    }
                }.subscribe(
                    { event ->
                        if (isViewAttached) {
                            // count only grows while a view is attached, and only counted items
                            // stop the empty wishlist state on completion.
                            count++
                            view!!.addEventToPage(event)
                            view!!.showContentView()
                            view!!.setLoading(false)
                        }
                    },
                    { view!!.setLoading(false) }
                ) {
                    if (count == 0) {
                        view!!.showEmptyView(
                            R.drawable.ic_empty_favourites,
                            false,
                            context?.getString(R.string.empty_events_wishlist_title),
                            context?.getString(R.string.empty_events_wishlist)
                        )
                    }
                }
        )
    }

    /**
     * The method has two modes. With a null type it finds saved events whose id matches, toggles
     * each one locally with its stored userAction and the current time, and posts the "un" form of
     * that action whatever the toggle returns. With a type it toggles synchronously on the calling
     * thread and posts favourite or unfavourite according to the new state.
     */
    fun toggleFavorite(eventId: Int?, type: String?) {
        if (type == null) {
            addDisposable(
                favoriteInteractor.findAll()
                    .filter(SavedEventIdPredicate(eventId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { savedEvent ->
                            favoriteInteractor.toggleFavorite(
                                savedEvent.eventId,
                                System.currentTimeMillis(),
                                savedEvent.userAction
                            )
                            val action = savedEvent.userAction
                            postUnfavorite(savedEvent.eventId, action)
                            updateFavoriteIcon(savedEvent.eventId)
                        },
                        ToggleErrorHandler::accept
                    )
            )
            return
        }
        // A null id or an id of 0 is ignored in the typed mode.
        if (eventId == null || eventId == 0) return
        try {
            val isSelected = favoriteInteractor.toggleFavorite(
                eventId,
                System.currentTimeMillis(),
                type
            )
            if (isSelected) {
                // The type is sent as the action name. For example, type "like" posts "like" when
                // the event becomes a favourite and "unlike" through postUnfavorite when it stops
                // being one.
                postFavorite(eventId, type)
            } else {
                postUnfavorite(eventId, type)
            }
            updateFavoriteIcon(eventId)
        } catch (e: SQLException) {
            Log.e("EventsPresenter", "toggleFavorite: ", e)
            if (isViewAttached) view!!.showEmptyView(0, false, "", e.localizedMessage)
        }
    }

    /**
     * Returns false when no view is attached or the id is null, and otherwise answers from the
     * local favourite store.
     */
    fun isFavorite(eventId: Int?): Boolean {
        return if (!isViewAttached || eventId == null) {
            false
        } else favoriteInteractor.isFavorite(eventId)
    }

    /**
     * Posts the stored action exactly as saved; the result is subscribed to but not used.
     */
    private fun postActionRequest(action: String, eventId: Int) {
        addDisposable(eventInteractor.postUserAction(UserAction(action), eventId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ActionSuccessHandler::accept,
                ActionErrorHandler::accept
            )
        )
    }

    private fun postUnfavorite(eventId: Int, action: String) {
        // The action name gets an "un" prefix, so "like" is sent as "unlike".
        addDisposable(eventInteractor.postUserAction(UserAction("un$action"), eventId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                UnfavoriteSuccessHandler::accept,
                UnfavoriteErrorHandler::accept
            )
        )
    }

    private fun postFavorite(eventId: Int, action: String) {
        addDisposable(eventInteractor.postUserAction(UserAction(action), eventId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                FavoriteSuccessHandler::accept,
                FavoriteErrorHandler::accept
            )
        )
    }

    /**
     * Re-reads the store after a toggle, so the icon reflects the stored state rather than the
     * value that toggleFavorite returned.
     */
    private fun updateFavoriteIcon(eventId: Int?) {
        if (!isViewAttached || eventId == null) return
        val isSelected = favoriteInteractor.isFavorite(eventId)
        view!!.presentFavorite(isSelected)
    }

    /**
     * The request result is not used and the view is not told.
     */
    private object ActionSuccessHandler : Consumer<StandardResponse?> {
        override fun accept(t: StandardResponse?) {}
    }

    /**
     * On failure the local favourite state stays toggled and the view is not told.
     */
    private object ActionErrorHandler : Consumer<Throwable?> {
        override fun accept(t: Throwable?) {}
    }

    private object UnfavoriteSuccessHandler : Consumer<StandardResponse?> {
        override fun accept(t: StandardResponse?) {}
    }

    private object UnfavoriteErrorHandler : Consumer<Throwable?> {
        override fun accept(t: Throwable?) {}
    }

    private object FavoriteSuccessHandler : Consumer<StandardResponse?> {
        override fun accept(t: StandardResponse?) {}
    }

    private object FavoriteErrorHandler : Consumer<Throwable?> {
        override fun accept(t: Throwable?) {}
    }

    private object ToggleErrorHandler : Consumer<Throwable?> {
        override fun accept(t: Throwable?) {}
    }

    private object FindAllErrorHandler : Consumer<Throwable?> {
        override fun accept(t: Throwable?) {}
    }

    /**
     * A null eventId matches nothing, and a null saved event is rejected because its id reads as
     * null.
     */
    private class SavedEventIdPredicate(val eventId: Int?) : Predicate<SavedEvent?> {
        override fun test(t: SavedEvent?): Boolean {
            val savedId = t?.eventId
            return eventId != null && savedId == eventId
        }
    }

    companion object
}
