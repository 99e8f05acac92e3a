/*
 * Loads every ticket from the tickets Single of TicketInteractorImpl and keeps only those that
 * belong to one event, then hands them to the attached TicketView. Work runs on the io scheduler
 * and results arrive on the main thread. The subscription is registered through addDisposable so
 * the base presenter can manage it.
 */
package com.rendarex.sdk.fragment.tickets

import com.rendarex.common.mvp.BasePresenter
import com.rendarex.common.mvp.MvpView2
import com.rendarex.data.client.model.v2.response.Ticket
import com.rendarex.data.client.model.v2.response.TicketResponse
import com.rendarex.data.interactor.tickets.TicketInteractorImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

class TicketListPresenter : BasePresenter<TicketListPresenter.TicketView>() {

    private val ticketInteractor = TicketInteractorImpl()

    fun loadTickets(eventId: Int) {
        addDisposable(
            ticketInteractor.tickets
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { isViewAttached }
                .subscribeWith(object : DisposableSingleObserver<TicketResponse>() {
                    override fun onSuccess(response: TicketResponse) {
                        // Each ticket's externalEventId is compared with eventId. For example,
                        // items with ids 7, 9 and 7 and an eventId of 7 give a list of two; if no
                        // ticket matches, an empty list is still passed on.
                        val tickets = response
                            .items
                            .filterTo(ArrayList()) { it.externalEventId == eventId }
                        // The view may have detached while the request ran, so the list is
                        // delivered only if one is still attached.
                        if (isViewAttached)
                            view.setTickets(tickets)
                    }

                    override fun onError(e: Throwable) {
                        isViewAttached
                    }
                })!!
        )
    }

    /**
     * The contract TicketDisplayFragment implements to receive the filtered list.
     */
    interface TicketView: MvpView2 {
        fun setTickets(tickets: List<Ticket>)
    }
}
