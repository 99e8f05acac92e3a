/*
 * Passes track-list requests, keyed by a pin string, straight to an AudioRepository that each
 * instance builds for itself.
 */
package com.rendarex.data.interactor.player

import com.rendarex.data.client.model.v2.response.AudioTrackData
import com.rendarex.data.repository.player.AudioRepository

import io.reactivex.Single

import java.util.ArrayList

class AudioInteractorImpl : AudioInteractor {

    /**
     * Public and mutable, so callers may replace the repository after construction.
     */
    var audioRepository: AudioRepository

    init {
        audioRepository = AudioRepository()
    }

    override fun getTracks(pin: String): Single<ArrayList<AudioTrackData>> {
        return audioRepository.getTrackList(pin)
    }
}
