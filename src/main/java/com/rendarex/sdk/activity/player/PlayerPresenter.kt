/*
 * Drives an audio player screen through the PlayerView interface, holding the track list, the last
 * reported playback position and the duration, and turning them into view calls. Tracks arrive
 * through setTracks, which either connects the player or closes the screen, and playTrack records
 * the chosen language and hands the parsed URL to the view. While playing, startProgressUpdates
 * ticks once a second on a background scheduler and hops back through the handler to push an
 * extrapolated position to the view. pausePlayback stops those ticks before pausing, and stop
 * shuts the scheduler down for good.
 */
package com.rendarex.sdk.activity.player

import android.net.Uri
import android.os.Handler
import android.os.SystemClock
import com.rendarex.common.mvp.BasePresenter
import com.rendarex.common.mvp.MvpView2
import com.rendarex.data.client.model.v2.response.AudioTrackData
import com.rendarex.data.helper.Preferences
import java.util.ArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class PlayerPresenter(private val preferences: Preferences) : BasePresenter<PlayerPresenter.PlayerView>() {

    private var tracks: ArrayList<AudioTrackData>? = null
    /**
     * Nullable, so a null position or timestamp passed to updatePosition makes updateElapsedTime
     * show nothing.
     */
    private var positionMs: Long? = 0L
    private var positionTimestamp: Long? = 0L
    private var duration: Long = 0L

    private val progressIntervalMs = 1000L
    private val initialDelayMs = 100L
    private val executor = Executors.newSingleThreadScheduledExecutor()
    /**
     * Created with no looper argument, so it posts to the looper of the thread that built the
     * presenter, and progress calls to the view run there rather than on the executor thread.
     */
    private val handler = Handler()
    private var progressTask: ScheduledFuture<*>? = null

    private val progressRunnable = Runnable {
        updateElapsedTime(positionMs, positionTimestamp)
    }

    interface PlayerView : MvpView2 {
        fun prepareToPlay(title: String?, url: Uri)
        fun disconnectPlayer()
        fun pausePlayer()
        fun connectPlayer()
        fun prepareMediaController()
        fun showTrackOptions(tracks: ArrayList<AudioTrackData>?, audioLanguage: String)
        fun showMediaControlUI()
        fun showElapsedTime(positionMs: Long, duration: Long)
        fun close()
    }

    fun setupMediaController() {
        if (isViewAttached) {
            view.prepareMediaController()
        }
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun playTrack(audioTrackData: AudioTrackData) {
        if (isViewAttached()) {
            // Saved so showAudioOptions can pass the current language to the track picker.
            preferences.audioLanguage = audioTrackData.language.code
            val title = audioTrackData.title
            val playUri = Uri.parse(audioTrackData.url)
            view.prepareToPlay(title, playUri)
        }
    }

    fun updatePosition(positionMs: Long?, positionTimestamp: Long?) {
        this.positionMs = positionMs
        this.positionTimestamp = positionTimestamp
        updateElapsedTime(this.positionMs, this.positionTimestamp)
    }

    fun setTracks(tracks: ArrayList<AudioTrackData>?) {
        this.tracks = tracks
        if (isViewAttached()) {
            // A null or empty list closes the screen rather than connecting a player with nothing
            // to play.
            if (tracks?.isNotEmpty() == true) {
                view.connectPlayer()
            } else {
                view.close()
            }
        }
    }

    fun onAudioOptionsClick() {
        showAudioOptions()
    }

    fun showAudioOptions() {
        if (isViewAttached()) {
            view.showTrackOptions(tracks, preferences.audioLanguage)
        }
    }

    fun showMediaControls() {
        if (isViewAttached()) {
            view.showMediaControlUI()
        }
    }

    fun pausePlayback() {
        stopProgressUpdates()
        if (isViewAttached()) {
            view.pausePlayer()
            view.disconnectPlayer()
        }
    }

    fun startProgressUpdates() {
        // Cancelling first keeps repeated calls from stacking several ticking tasks, and once stop
        // has shut the executor down this method schedules nothing.
        stopProgressUpdates()

        if (!executor.isShutdown) {
            progressTask = executor.scheduleAtFixedRate({
                handler.post(progressRunnable)
            }, initialDelayMs, progressIntervalMs, TimeUnit.MILLISECONDS)
        }
    }

    fun stopProgressUpdates() {
        // false lets a tick that is already running finish instead of interrupting it.
        progressTask?.cancel(false)
    }

    // The progress thread lives as long as the presenter; the screen stops the presenter when it
    // is destroyed.
    override fun stop() {
        executor.shutdown()
        super.stop()
    }

    // Extrapolates the current position from the last reported position and the time it was reported at.
    private fun updateElapsedTime(positionMs: Long?, positionTimestamp: Long?) {
        if (positionMs != null && positionTimestamp != null) {
            val currentTimeMs = SystemClock.elapsedRealtime()
            val elapsedTimeMs = currentTimeMs - positionTimestamp
            // Example: a position of 30000 ms reported at timestamp 100000, with the clock now at
            // 102500, gives the view 32500 ms, so the timestamp must come from the elapsedRealtime
            // clock.
            val adjustedPositionMs = positionMs + elapsedTimeMs
            if (isViewAttached()) {
                view.showElapsedTime(adjustedPositionMs, duration)
            }
        }
    }
}
