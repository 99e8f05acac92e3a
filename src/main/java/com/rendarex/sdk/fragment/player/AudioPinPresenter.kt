/*
 * Loads the tracks for a PIN on the io scheduler and hands either the list or the error's message
 * to the attached PlayerView on the main thread.
 */
package com.rendarex.sdk.fragment.player

import com.rendarex.common.mvp.BasePresenter
import com.rendarex.data.interactor.player.AudioInteractorImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AudioPinPresenter : BasePresenter<PlayerView>() {

    private val interactor = AudioInteractorImpl()

    fun loadTracks(pin: String) {
        addDisposable(
            interactor.getTracks(pin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ track_list ->
                    if (isViewAttached()) view.startPlayer(track_list)
                }, { throwable ->
                    if (isViewAttached()) view.showError(throwable.localizedMessage)
                }))
    }
}
