/*
 * Loads the user's tickets off the main thread, splits them into upcoming and archived lists by
 * session date, and signs the user out, passing each result to an attached TicketsView. Each
 * request subscribes on the io scheduler, delivers on the Android main thread and is handed to
 * addDisposable. Every callback checks isViewAttached first, so a result that arrives after the
 * view has detached is dropped.
 */
package com.rendarex.sdk.fragment.tickets

import com.rendarex.common.mvp.BasePresenter
import com.rendarex.common.mvp.MvpView2
import com.rendarex.data.client.model.v2.response.StandardResponse
import com.rendarex.data.client.model.v2.response.Ticket
import com.rendarex.data.client.model.v2.response.TicketResponse
import com.rendarex.data.interactor.tickets.TicketInteractorImpl
import com.rendarex.data.util.DateUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import java.util.Calendar

class TicketsPresenter : BasePresenter<TicketsPresenter.TicketsView>() {

    private val ticketInteractor = TicketInteractorImpl()

    /**
     * On failure the view hides its progress and shows an error; on success it gets both lists,
     * each keeping the order of the response.
     */
    fun loadTickets() {
        addDisposable(
            ticketInteractor.getTickets()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<TicketResponse>() {
                    override fun onError(e: Throwable) {
                        if (isViewAttached) {
                            view.hideProgress()
                            view.showError()
                        }
                    }

                    override fun onSuccess(response: TicketResponse) {
                        val upcomingTickets = ArrayList<Ticket>()
                        val archivedTickets = ArrayList<Ticket>()
                        val today = Calendar.getInstance()
                        // A ticket stays upcoming until one day after its session date
                        for (ticket in response.items) {
                            val cal = DateUtil.openStringToCalendar(ticket.sessionDate)
                            // The cutoff is the parsed session time plus one day: if a session
                            // parses to 19:00, its ticket moves to the archive at 19:00 the next
                            // day.
                            cal.add(Calendar.DAY_OF_YEAR, 1)
                            // before() is strict, so a ticket whose cutoff equals the current
                            // moment is archived.
                            if (today.before(cal)) {
                                upcomingTickets.add(ticket)
                            } else {
                                archivedTickets.add(ticket)
                            }
                        }
                        if (isViewAttached) {
                            view.hideProgress()
                            view.setUpcomingTickets(upcomingTickets)
                            view.setArchiveTickets(archivedTickets)
                        }
                    }
                })
        )
    }

    /**
     * The view is told only on success, through onLogout.
     */
    fun logout() {
        addDisposable(
            ticketInteractor.logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(NoOpConsumer)
                .subscribeWith(object : DisposableSingleObserver<StandardResponse>() {

                    override fun onError(e: Throwable) {
                        // Logout errors are ignored
                    }

                    override fun onSuccess(response: StandardResponse) {
                        if (isViewAttached) {
                            view.onLogout()
                        }
                    }

                })
        )
    }

    /**
     * Callbacks the presenter calls on the main thread; in each load outcome hideProgress comes
     * before the lists or the error.
     */
    interface TicketsView : MvpView2 {
        fun setUpcomingTickets(upcomingTickets: List<Ticket>)

        fun setArchiveTickets(upcomingTickets: List<Ticket>)

        fun showError()

        fun onLogout()

        fun hideProgress()
    }

    private object NoOpConsumer : Consumer<Disposable> {
        override fun accept(it: Disposable) {
        }
    }
}
