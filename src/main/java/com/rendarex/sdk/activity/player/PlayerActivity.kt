/*
 * Runs an audio player screen that controls the MediaPlayerService session through a
 * MediaBrowserCompat and a MediaControllerCompat, while PlayerPresenter decides which track to
 * play and how progress is shown. onCreate builds the browser, injects and attaches the presenter,
 * and hands it the track list from the intent. Once the browser connects, control passes to the
 * presenter. prepareMediaController then builds a controller from the browser's session token,
 * registers it on the activity and opens the audio options. Every transport button and
 * prepareToPlay look the controller up on the activity, so they depend on prepareMediaController
 * having run. Controller callbacks send metadata and playback state back to the presenter and
 * switch the on-screen controls.
 */
package com.rendarex.sdk.activity.player

import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.support.constraint.ConstraintLayout
import android.support.design.widget.Snackbar
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.support.v7.app.AppCompatDelegate
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import com.rendarex.common.activity.CliveAppCompatActivity
import com.rendarex.common.base.DialogUtils
import com.rendarex.data.api.UrlFactory
import com.rendarex.data.api.type.PageFormat
import com.rendarex.data.api.type.PageType
import com.rendarex.data.client.model.v2.response.AudioTrackData
import com.rendarex.data.util.DateUtil
import com.rendarex.sdk.R
import com.rendarex.sdk.R.drawable.ic_close_24dp
import com.rendarex.sdk.R.id.action_help
import com.rendarex.sdk.R.id.fast_forward
import com.rendarex.sdk.R.id.language_selection
import com.rendarex.sdk.R.id.playToggleButton
import com.rendarex.sdk.R.id.progress_bar
import com.rendarex.sdk.R.id.restart
import com.rendarex.sdk.R.id.rewind
import com.rendarex.sdk.R.id.root_layout
import com.rendarex.sdk.R.id.toolbar
import com.rendarex.sdk.R.id.trackDuration
import com.rendarex.sdk.R.id.trackTitle
import com.rendarex.sdk.R.layout
import com.rendarex.sdk.R.menu.menu_player
import com.rendarex.sdk.R.string.close
import com.rendarex.sdk.R.string.error_playback
import com.rendarex.sdk.R.string.try_again
import com.rendarex.sdk.R.style.RendaRexDialogTheme_Variant_Light
import com.rendarex.sdk.navigation.SdkManager
import com.rendarex.sdk.service.player.MediaPlayerService
import javax.inject.Inject

/**
 * Implements PlayerPresenter.PlayerView, so the presenter drives the screen through the override
 * methods below, while this class forwards user input to the presenter or to the media session.
 */
class PlayerActivity : CliveAppCompatActivity(), PlayerPresenter.PlayerView {

    companion object {
        // Allows vector drawables to be loaded from resources on older platforms.
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }
    }

    /**
     * Filled by injectPlayerActivity in onCreate, which must run before attachView, or accessing
     * this lateinit property throws.
     */
    @Inject
    lateinit var presenter: PlayerPresenter
    /**
     * Created in onCreate for MediaPlayerService, with the intent extras passed as root hints;
     * connectPlayer and disconnectPlayer open and close its connection.
     */
    private lateinit var mediaBrowserCompat: MediaBrowserCompat
    /**
     * Set only in prepareMediaController; the isInitialized checks let onDestroy and reconnects
     * skip unregistering when no controller was ever built.
     */
    private lateinit var mediaControllerCompat: MediaControllerCompat

    /**
     * Runs after connect() succeeds; at that point the browser's session token is available for
     * building a controller.
     */
    private val mediaBrowserCompatConnectionCallback = object : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            super.onConnected()
            presenter.setupMediaController()
        }
    }

    /**
     * Registered on each controller built in prepareMediaController; it mirrors the session's
     * metadata and state into the views and the presenter.
     */
    private val mediaControllerCompatCallback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            super.onMetadataChanged(metadata)
            // New metadata means a new track is ready, so the title and timer hidden by
            // resetControls are shown again.
            findViewById<TextView>(trackTitle)!!.visibility = View.VISIBLE
            findViewById<TextView>(trackDuration)!!.visibility = View.VISIBLE
            findViewById<TextView>(trackTitle)!!.text =
                metadata?.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE)

            // The duration goes to the presenter only when metadata is non-null.
            metadata?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)?.let {
                presenter.setDuration(it)
            }

            // Restarts the elapsed position at 0, stamped with the current elapsedRealtime, so the
            // timer counts from the start of the new track.
            presenter.updatePosition(0, SystemClock.elapsedRealtime())
            presenter.showMediaControls()
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            super.onPlaybackStateChanged(state)

            // Position and update time are passed even when state is null, so the presenter
            // receives nulls in that case.
            presenter.updatePosition(state?.position, state?.lastPositionUpdateTime)
            // States not listed here, such as buffering, leave the button and progress updates as
            // they are.
            when (state?.state) {
                PlaybackStateCompat.STATE_PLAYING -> {
                    findViewById<CheckBox>(playToggleButton)!!.isChecked = true
                    presenter.startProgressUpdates()
                }

                // Paused and stopped look the same on screen: the toggle is unchecked and progress
                // updates halt.
                PlaybackStateCompat.STATE_PAUSED,
                PlaybackStateCompat.STATE_STOPPED -> {
                    findViewById<CheckBox>(playToggleButton)!!.isChecked = false
                    presenter.stopProgressUpdates()
                }

                // On error the spinner is hidden and an indefinite snackbar offers a retry, which
                // reopens the track choice rather than replaying the same URI.
                PlaybackStateCompat.STATE_ERROR -> {
                    findViewById<ProgressBar>(progress_bar)!!.visibility = View.GONE
                    Snackbar.make(findViewById<ConstraintLayout>(root_layout)!!, error_playback, Snackbar.LENGTH_INDEFINITE)
                        .setAction(try_again) {
                            presenter.showAudioOptions()
                        }.show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout.activity_player)
        // Injection comes after setContentView and before the presenter is first used two lines
        // below.
        SdkManager.getSdkComponent().injectPlayerActivity(this)
        mediaBrowserCompat = MediaBrowserCompat(
            this,
            ComponentName(this, MediaPlayerService::class.java),
            mediaBrowserCompatConnectionCallback,
            intent.extras
        )
        presenter.attachView(this)
        // Null when the intent has no "track_list" extra; the presenter receives that null
        // unchanged.
        presenter.setTracks(intent?.extras?.getParcelableArrayList("track_list"))
        setSupportActionBar(findViewById<Toolbar>(toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(ic_close_24dp)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // A CheckBox has already flipped its checked state when the click listener fires, so
        // checked means the user asked to play and unchecked means pause.
        findViewById<CheckBox>(playToggleButton)!!.setOnClickListener {
            if (findViewById<CheckBox>(playToggleButton)!!.isChecked) {
                MediaControllerCompat.getMediaController(this)
                    .transportControls.play()
            } else if (!findViewById<CheckBox>(playToggleButton)!!.isChecked) {
                MediaControllerCompat.getMediaController(this).transportControls
                    .pause()
            }
        }

        // Restart seeks the session to position 0 rather than reloading the track.
        findViewById<ImageView>(restart)!!.setOnClickListener {
            MediaControllerCompat.getMediaController(this@PlayerActivity)
                .transportControls.seekTo(0)
        }

        findViewById<ImageView>(rewind)!!.setOnClickListener {
            MediaControllerCompat.getMediaController(this@PlayerActivity)
                .transportControls.rewind()
        }

        findViewById<ImageView>(fast_forward)!!.setOnClickListener {
            MediaControllerCompat.getMediaController(this@PlayerActivity)
                .transportControls.fastForward()
        }

        findViewById<ImageView>(language_selection)!!.setOnClickListener {
            presenter.showAudioOptions()
        }
    }

    /**
     * Puts the screen into a loading state, with only the spinner visible, until
     * showMediaControlUI and onMetadataChanged show the controls again.
     */
    private fun resetControls() {
        findViewById<ProgressBar>(progress_bar)!!.visibility = View.VISIBLE
        findViewById<CheckBox>(playToggleButton)!!.visibility = View.GONE
        findViewById<ImageView>(restart)!!.visibility = View.GONE
        findViewById<ImageView>(rewind)!!.visibility = View.GONE
        findViewById<ImageView>(fast_forward)!!.visibility = View.GONE
        findViewById<ImageView>(language_selection)!!.visibility = View.GONE
        findViewById<TextView>(trackTitle)!!.visibility = View.GONE
        findViewById<TextView>(trackDuration)!!.visibility = View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(menu_player, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Playback is paused and the presenter stopped before the callback is removed, so the session
     * no longer calls back into this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.pausePlayback()
        presenter.stop()
        if (this::mediaControllerCompat.isInitialized) {
            mediaControllerCompat.unregisterCallback(mediaControllerCompatCallback)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item?.itemId) {
            // Opens the player help page as an HTML web dialog with a close button, and returns
            // true so the menu event counts as handled.
            action_help -> {
                DialogUtils.showWebDialog(
                    this,
                    null,
                    getString(close),
                    null,
                    null,
                    null,
                    UrlFactory(applicationContext).callContentPageURLBuilder(
                        PageType.PLAYER_HELP,
                        PageFormat.HTML,
                        null
                    ),
                    false
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun connectPlayer() {
        mediaBrowserCompat.connect()
    }

    override fun disconnectPlayer() {
        mediaBrowserCompat.disconnect()
    }

    /**
     * Hides the controls, pauses whatever is playing, then asks the session to play the new URI,
     * sending the title under MediaPlayerService.metadataTitleKey.
     */
    override fun prepareToPlay(title: String?, url: Uri) {
        resetControls()
        MediaControllerCompat.getMediaController(this@PlayerActivity)
            .transportControls.pause()
        val extras = Bundle()
        extras.putString(MediaPlayerService.metadataTitleKey, title)
        MediaControllerCompat.getMediaController(this@PlayerActivity)
            .transportControls.playFromUri(url, extras)
    }

    /**
     * Both times are converted through DateUtil with the mm:ss pattern and placed into the
     * timer_duration_format string.
     */
    override fun showElapsedTime(elapsed: Long, total: Long) {
        findViewById<TextView>(trackDuration)!!.text = getString(
            R.string.timer_duration_format, DateUtil.dateToString(
                DateUtil.timestampMillisToDate(elapsed),
                "mm:ss"
            ),
            DateUtil.dateToString(
                DateUtil.timestampMillisToDate(total),
                "mm:ss"
            )
        )
    }

    /**
     * Reached after the browser connects; throws RemoteException if the session cannot be reached,
     * which shows only a short toast.
     */
    override fun prepareMediaController() {
        try {
            // Removes the callback from any earlier controller first, so a reconnect does not
            // leave the old controller also calling back.
            if (this::mediaControllerCompat.isInitialized) {
                mediaControllerCompat.unregisterCallback(mediaControllerCompatCallback)
            }
            mediaControllerCompat = MediaControllerCompat(this, mediaBrowserCompat.sessionToken)
            mediaControllerCompat.registerCallback(mediaControllerCompatCallback)
            // Registering the controller on the activity is what lets getMediaController in the
            // button handlers find it.
            MediaControllerCompat.setMediaController(this, mediaControllerCompat)
            presenter.onAudioOptionsClick()
        } catch (e: RemoteException) {
            showMessage(e.localizedMessage)
        }
    }

    override fun showMediaControlUI() {
        findViewById<ProgressBar>(progress_bar)!!.visibility = View.GONE
        findViewById<CheckBox>(playToggleButton)!!.visibility = View.VISIBLE
        findViewById<ImageView>(restart)!!.visibility = View.VISIBLE
        findViewById<ImageView>(rewind)!!.visibility = View.VISIBLE
        findViewById<ImageView>(fast_forward)!!.visibility = View.VISIBLE
        findViewById<ImageView>(language_selection)!!.visibility = View.VISIBLE
    }

    /**
     * Builds a single-choice dialog of track language titles, preselecting and starting the track
     * whose language code matches audioLanguageCode.
     */
    override fun showTrackOptions(tracks: ArrayList<AudioTrackData>?, audioLanguageCode: String) {
        val builder =
            AlertDialog.Builder(this, RendaRexDialogTheme_Variant_Light)
        // Stays 0 when no code matches; for codes en, de, EN and audioLanguageCode "en", the
        // case-insensitive loop ends with index 2, because later matches overwrite earlier ones.
        var currentTrack = 0
        val items = tracks?.map {
            it.language.title
        }?.toTypedArray()
        tracks?.forEachIndexed { index, audioTrackData ->
            if (audioTrackData.language.code.equals(audioLanguageCode, true)) {
                currentTrack = index
            }
        }
        // The matching track starts playing as soon as the dialog is built, before the user
        // confirms; with an empty list nothing is played.
        tracks?.getOrNull(currentTrack)?.let {
            presenter.playTrack(it)
        }
        builder.setTitle(R.string.track_selection_title)
        // Choosing an item plays it at once; the OK button only closes the dialog.
        builder.setSingleChoiceItems(items, currentTrack) { _, position ->
            tracks?.get(position)?.let {
                presenter.playTrack(it)
            }
        }
        builder.setPositiveButton(R.string.ok, DismissListener)
        builder.create().show()
    }

    /**
     * Sends pause only while the session reports STATE_PLAYING, so other states are left as they
     * are.
     */
    override fun pausePlayer() {
        MediaControllerCompat.getMediaController(this)?.playbackState?.let {
            if (it.state == PlaybackStateCompat.STATE_PLAYING) {
                MediaControllerCompat.getMediaController(this)?.transportControls?.pause()
            }
        }
    }

    private fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Stateless, so one shared instance serves every track dialog.
     */
    private object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialogInterface: DialogInterface, i: Int) = dialogInterface.dismiss()
    }

    /**
     * Closing the player just finishes the activity; onDestroy then pauses playback and stops the
     * presenter.
     */
    override fun close() {
        finish()
    }
}
