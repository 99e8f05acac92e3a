/*
 * Fetches all competitions on the IO scheduler and passes each one to the view on the main thread.
 * Delivery is skipped when no view is attached, and the subscription is registered through
 * addDisposable.
 */
package com.rendarex.sdk.fragment.leagueTable

import com.rendarex.common.mvp.BasePresenter
import com.rendarex.data.interactor.leagueTable.LeagueTableInteractorImpl

class LeagueTablePresenter : BasePresenter<CompetitionView>() {

    private val interactor = LeagueTableInteractorImpl()

    fun loadCompetitions() {
            addDisposable(interactor.getAllCompetitions()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ competition ->
                        if (isViewAttached) {
                            view.addCompetition(competition)
                        }
                    }, {
                        // errors are ignored
                    }))
    }
}
