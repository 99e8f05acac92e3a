/*
 * Loads a competition's league table on the IO scheduler and hands each entry to the view on the
 * main thread. Entries are dropped once no view is attached, and the subscription is registered
 * through addDisposable.
 */
package com.rendarex.sdk.fragment.leagueTable

import com.rendarex.common.mvp.BasePresenter
import com.rendarex.data.interactor.leagueTable.LeagueTableInteractorImpl

class LeagueTablePagePresenter : BasePresenter<LeagueTableView>() {

    private val interactor = LeagueTableInteractorImpl()

    fun loadLeagueTable(competitionId: Int) {
        addDisposable(interactor.getLeagueTableByCompetition(competitionId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ entry ->
                    if (isViewAttached) {
                        view.addTableEntry(entry)
                    }
                }, {
                    // errors are ignored
                }))
    }
}
