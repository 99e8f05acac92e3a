/*
 * Loads the filter list for the venue id stored in Preferences and passes it to the view, and sets
 * the heart icon from saved favourites whose status is "CREATE". Both methods do their work on the
 * IO scheduler and deliver results on the main thread. Each subscription goes through
 * addDisposable, so the base presenter can dispose it. Every view call is guarded by
 * isViewAttached, because a result can arrive after the view has gone.
 */
package com.rendarex.sdk.fragment.events

import android.content.Context
import com.rendarex.common.mvp.BasePresenter
import com.rendarex.data.client.model.v2.response.FilterResponse
import com.rendarex.data.helper.Preferences
import com.rendarex.data.interactor.event.EventInteractor
import com.rendarex.data.interactor.event.EventInteractorImpl
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractor
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractorImpl
import com.rendarex.data.model.SavedEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

class EventFiltersPresenter(private val context: Context) : BasePresenter<EventFilterView>() {
    /**
     * Created by the presenter itself rather than injected, so each presenter has its own
     * interactor instance.
     */
    private val eventInteractor: EventInteractor =
        EventInteractorImpl()
    private val favoriteInteractor: EventFavoriteInteractor =
        EventFavoriteInteractorImpl()

    /**
     * The venue id is read from Preferences on each call, so a venue changed since the last call
     * is used on the next load.
     */
    fun loadFilters() {
        val venueId: Int = Preferences(context).getSelectedVenueId()
        addDisposable(eventInteractor.getFilters(venueId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { filterResponse: FilterResponse ->
                    if (isViewAttached) {
                        view!!.addFilters(filterResponse.filters)
                        // presentTabs runs only after addFilters has received this response's
                        // filters.
                        view!!.presentTabs()
                    }
                },
                FilterErrorHandler::accept
            )
        )
    }

    /**
     * count is local to each call and is shared by the onNext and onComplete lambdas. Each
     * matching saved event animates the heart, and the heart is unfilled only if the stream
     * completes with no matches. For example, 0 matches gives one unfillHeart, and 2 matches give
     * two animateHeart calls and no unfill. On an error neither path runs, so the heart keeps its
     * current state.
     */
    fun checkFavoriteStatus() {
        var count = 0
        addDisposable(
            favoriteInteractor.findAll()
                .filter(CreatedStatusPredicate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { savedEvent ->
                        count++
                        if (isViewAttached) {
                            view!!.animateHeart()
                        }
                    },
                    HeartErrorHandler::accept
                ) {
                    if (count == 0) {
                        if (isViewAttached) {
                            view!!.unfillHeart()
                        }
                    }
                }
        )
    }

    /**
     * Does nothing with the error, so a failed filter request leaves the view as it was.
     */
    private object FilterErrorHandler : Consumer<Throwable?> {
        override fun accept(t: Throwable?) {}
    }

    /**
     * The status match is exact and case-sensitive, and t!! throws on a null item.
     */
    private object CreatedStatusPredicate : Predicate<SavedEvent?> {
        override fun test(t: SavedEvent?): Boolean {
            return t!!.status == "CREATE"
        }
    }

    private object HeartErrorHandler : Consumer<Throwable?> {
        override fun accept(t: Throwable?) {}
    }

    companion object
}
