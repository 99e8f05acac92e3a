/*
 * Presents one event's details, its favorite state and its list of useful-info items to an
 * attached EventDetailView, guarding every view call with isViewAttached. Network work runs on the
 * io scheduler and results are observed on the Android main thread, with most subscriptions
 * registered through addDisposable. Favorite changes are first written to the local favorite store
 * and then posted to the server as a user action, and server replies and failures are discarded.
 * Useful info is turned into Button objects and then into InfoItem rows, one row per entry.
 */
package com.rendarex.sdk.fragment.eventDetail

import com.rendarex.common.mvp.BasePresenter
import com.rendarex.data.client.model.v2.request.UserAction
import com.rendarex.data.client.model.v2.response.Button
import com.rendarex.data.client.model.v2.response.Event
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.client.model.v2.response.UsefulInfo
import com.rendarex.data.interactor.event.EventInteractorImpl
import com.rendarex.data.interactor.eventFavorite.EventFavoriteInteractorImpl
import com.rendarex.data.model.SavedEvent
import com.rendarex.sdk.adapter2.InfoItem
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import java.sql.SQLException

class EventDetailPresenter : BasePresenter<EventDetailView>() {

    /**
     * Both interactors are created by the presenter itself rather than passed in.
     */
    private var favoriteInteractor = EventFavoriteInteractorImpl()
    private var eventInteractor = EventInteractorImpl()

    /**
     * Turns one UsefulInfo into zero or one InfoItem. Inside the outer flatMap, onErrorResumeNext
     * means a failing entry produces nothing instead of ending the whole stream.
     */
    private fun buildUsefulInfoItems(info: UsefulInfo): Flowable<InfoItem> {
        return Flowable.just(info)
                .flatMapMaybe(UsefulInfoToButtonMapper)
                .map(ButtonToItemMapper)
                .onErrorResumeNext(Flowable.empty())
    }


    private fun loadUsefulInfoItems(body: Event) {
        // Each entry of the event's usefulInfo list becomes a row, added to the view in the order
        // items reach the main thread.
        Flowable.fromIterable(body.usefulInfo)
                .flatMap(this::buildUsefulInfoItems)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::addItem, InfoErrorIgnorer)
    }


    private fun postUnfavorite(id: Int, userAction: String) {

       // The removal action is the given action name with "un" in front, so an action "X" is
       // posted as "unX".
       addDisposable(eventInteractor.postUserAction(UserAction("un$userAction"),id)
       .subscribeOn(Schedulers.io())
       .observeOn(AndroidSchedulers.mainThread())
       .subscribe(FavoriteRemoveResultIgnorer, FavoriteRemoveErrorIgnorer))


    }

    private fun postFavorite(id: Int, userAction: String) {
        addDisposable(eventInteractor.postUserAction(UserAction(userAction), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FavoriteAddResultIgnorer,FavoriteAddErrorIgnorer))
    }


    /**
     * Reads the stored favorite flag directly on the calling thread and shows it only if a view is
     * attached.
     */
    fun refreshFavoriteState(id: Int) {



        if (isViewAttached) {


            val isFav = favoriteInteractor.isFavorite(id)

            view.presentFavorite(isFav)
        }
    }


    /**
     * With a null action, the stored favorite's own action is reused for the removal post. With an
     * action, the store decides the new state and the matching add or remove is posted.
     */
    fun toggleFavorite2(id: Int, userAction: String?) {
        if (userAction == null) {

            // No action given: drop the stored favorite for this event and post the matching "un" action
            addDisposable(favoriteInteractor.findAll()
                    .filter(EventIdMatcher(id))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The returned state is ignored here, because this branch always presents
                        // the event as not favorite afterwards.
                        favoriteInteractor.toggleFavorite(it.eventId, System.currentTimeMillis(), it.userAction)
                        postUnfavorite(it.eventId, it.userAction)


                        if (isViewAttached) {
                            view.presentFavorite(false)
                        }

                    }, FavoriteLoadErrorIgnorer))
        } else {
            // An id of 0 is skipped without any store change, post or view update.
            if (id != 0) {
                try {
                    val isFav = favoriteInteractor.toggleFavorite(id, System.currentTimeMillis(), userAction)

                    if (isFav) {
                        postFavorite(id, userAction)
                    } else {
                        postUnfavorite(id, userAction)
                    }
                    if (isViewAttached) {
                        view.presentFavorite(isFav)
                    }
                } catch (sqle: SQLException) {
                    if (isViewAttached) {
                        view.showError(sqle.localizedMessage)
                    }
                }
            }
        }
    }


    fun addItem(infoItem: InfoItem) {

        if (isViewAttached) {

            view.addItem(infoItem)
        }
    }


    fun isFavorite(id: Int?): Boolean {
        // Short-circuits, so it returns false without querying the store when no view is attached
        // or the id is null.
        return isViewAttached && id != null && favoriteInteractor.isFavorite(id)
    }


    /**
     * The loading indicator is shown first. Success and failure both hide it, and failure shows a
     * terminal error instead of the event.
     */
    fun loadEventDetails(id: Int) {
        if (isViewAttached) {
            view.showLoading()
        }

        addDisposable(eventInteractor.getEventById(id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            if(isViewAttached) {
                view.presentEvent(it)
                view.hideLoading()
            }
        }, {
            if (isViewAttached) {
                view.hideLoading()
                view.showTerminalError()
            }
        }))
    }

    /**
     * Fetches the event again, only to fill the useful-info list. A failed fetch shows its
     * message.
     */
    fun openEvent(id: Int) {
        addDisposable(eventInteractor.getEventById(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loadUsefulInfoItems(it)
                }, {
                    if (isViewAttached) {
                        view.showError(it.localizedMessage)
                    }

                }))

    }

    private object UsefulInfoToButtonMapper : Function<UsefulInfo, Maybe<Button>> {

        override fun apply(usefulInfo: UsefulInfo): Maybe<Button> {
            val button = Button(0, usefulInfo.title, usefulInfo.subtitle, usefulInfo.url, usefulInfo.imageUrl, usefulInfo.iconUrl)
            // Subscribing on io means each button is emitted off the main thread, and
            // loadUsefulInfoItems later moves it back to the main thread.
            return Single.just(button).toMaybe().subscribeOn(Schedulers.io())
        }
    }

    private object ButtonToItemMapper : Function<Button, InfoItem> {

        override fun apply(button: Button): InfoItem {
            return InfoItem(button)
        }
    }

    /**
     * Lets through only saved favorites for the given event id. Each match runs the removal block
     * once.
     */
    private class EventIdMatcher internal constructor(private val eventId: Int) : Predicate<SavedEvent> {

        @Throws(Exception::class)
        override fun test(savedEvent: SavedEvent): Boolean {
            return savedEvent.eventId == eventId
        }
    }

    /**
     * Errors from the saved-favorites query are dropped, so the view keeps its current favorite
     * state.
     */
    private object FavoriteLoadErrorIgnorer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {

        }
    }

    /**
     * The server reply to an add is not inspected. The local store has already changed.
     */
    private object FavoriteAddResultIgnorer : io.reactivex.functions.Consumer<StandardResponse> {
        override fun accept(standardResponse: StandardResponse) {

        }
    }

    /**
     * A failed add post leaves the local favorite in place, with no retry or message.
     */
    private object FavoriteAddErrorIgnorer : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(throwable: Throwable) {

        }
    }

    /**
     * The server reply to a removal is not inspected.
     */
    private object FavoriteRemoveResultIgnorer : io.reactivex.functions.Consumer<StandardResponse> {
        override fun accept(standardResponse: StandardResponse) {

        }
    }

    /**
     * A failed removal post leaves the local removal in place, with no retry or message.
     */
    private object FavoriteRemoveErrorIgnorer : io.reactivex.functions.Consumer<Throwable> {
        override fun accept(throwable: Throwable) {

        }
    }


    /**
     * An error ends the useful-info stream quietly. Rows already added stay in the view.
     */
    private object InfoErrorIgnorer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(throwable: Throwable) {

        }
    }
}
