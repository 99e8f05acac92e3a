/*
 * Plays one audio stream from a URI as a media browser service, exposing it through a
 * MediaSessionCompat so notification buttons, headset keys and other controllers can drive it.
 * onCreate builds the player and then the session. A client first calls playFromUri, which
 * prepares the stream asynchronously, then plays, pauses, seeks, rewinds and fast-forwards through
 * the session callback. Each callback acts on the MediaPlayer first and then publishes a matching
 * PlaybackStateCompat. Play and pause also swap the foreground notification and register or
 * unregister the becoming-noisy receiver, and onDestroy releases the session and the player that
 * all these callbacks share.
 */
package com.rendarex.sdk.service.player

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.support.v4.app.NotificationCompat
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaBrowserServiceCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaButtonReceiver
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.view.KeyEvent
import com.rendarex.sdk.AppResources
import com.rendarex.sdk.activity.player.PlayerActivity

class MediaPlayerService : MediaBrowserServiceCompat(), MediaPlayer.OnCompletionListener {
    /**
     * Assigned in initMediaSession during onCreate, so nothing may touch it before onCreate has
     * run.
     */
    private lateinit var mediaSessionCompat: MediaSessionCompat
    private lateinit var mediaPlayer: MediaPlayer

    private val notificationId = 123
    /**
     * Step for rewind and fast forward in milliseconds, the unit of MediaPlayer positions.
     */
    private val seekIncrement = 10000

    companion object {
        /**
         * Extras key under which onPlayFromUri expects the display title.
         */
        val metadataTitleKey = "metadata-title"
    }

    /**
     * Publishes the player's current position with speed 0. STATE_PLAYING offers PLAY_PAUSE and
     * PAUSE; every other state, STOPPED and ERROR included, offers PLAY_PAUSE and PLAY.
     */
    private fun applyPlaybackState(state: Int) {
        val isPlaying = state == PlaybackStateCompat.STATE_PLAYING
        val actions = if (isPlaying) {
            PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_PAUSE
        } else {
            PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_PLAY
        }
        val playbackstateBuilder = PlaybackStateCompat.Builder()
        playbackstateBuilder.setActions(actions)
        playbackstateBuilder.setState(state, mediaPlayer.currentPosition.toLong(), 0f)
        mediaSessionCompat.setPlaybackState(playbackstateBuilder.build())
    }

    /**
     * Callers pass mediaPlayer.isPlaying after acting on the player, so the published state
     * follows what the player reports, not what was asked for.
     */
    private fun applyPlayingState(isPlaying: Boolean) {
        when {
            isPlaying -> applyPlaybackState(PlaybackStateCompat.STATE_PLAYING)
            !isPlaying -> applyPlaybackState(PlaybackStateCompat.STATE_PAUSED)
        }
    }

    /**
     * The partial wake lock keeps the CPU running during playback with the screen off; end of
     * stream is routed to onCompletion.
     */
    private fun initMediaPlayer() {
        val mediaPlayer = MediaPlayer()
        mediaPlayer.setWakeMode(applicationContext, PowerManager.PARTIAL_WAKE_LOCK)
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mediaPlayer.setVolume(1.0f, 1.0f)
        mediaPlayer.setOnCompletionListener(this)
        this.mediaPlayer = mediaPlayer
    }

    /**
     * The same drawable is decoded for icon, album art and art. msg is null when no title extra
     * was sent, and duration is the prepared player's length in milliseconds. NotificationHelper
     * later reads the title and icon from this metadata.
     */
    private fun updateMetadata(msg: String?, duration: Int) {
        val metadata = MediaMetadataCompat.Builder()
            .putBitmap(
            MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON,
            BitmapFactory.decodeResource(
                this.getResources(),
                AppResources.DrawableRes.background_audio_guide
            )
        )
            .putBitmap(
            MediaMetadataCompat.METADATA_KEY_ALBUM_ART,
            BitmapFactory.decodeResource(
                this.getResources(),
                AppResources.DrawableRes.background_audio_guide
            )
        )
            .putBitmap(
            MediaMetadataCompat.METADATA_KEY_ART,
            BitmapFactory.decodeResource(
                this.getResources(),
                AppResources.DrawableRes.background_audio_guide
            )
        )
            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, msg)
            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration.toLong())
            .build()
        mediaSessionCompat.setMetadata(metadata)
    }

    /**
     * The player comes first, then the session whose callback drives it.
     */
    override fun onCreate() {
        super.onCreate()
        initMediaPlayer()
        initMediaSession()
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaSessionCompat.release()
        mediaPlayer.release()
    }

    /**
     * Media button intents sent to the service, such as those the notification actions build with
     * buildMediaButtonPendingIntent, are passed into the session and reach mediaSessionCallback.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        MediaButtonReceiver.handleIntent(mediaSessionCompat, intent)
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * At end of stream the state becomes STOPPED and the session goes inactive;
     * stopForeground(true) also removes the notification.
     */
    override fun onCompletion(mp: MediaPlayer) {
        applyPlaybackState(PlaybackStateCompat.STATE_STOPPED)
        mediaSessionCompat.isActive = false
        stopForeground(true)
    }

    /**
     * Shown while playing, with pause in the middle. Both builders add rewind, toggle and forward
     * in that order, so compact-view index 1 in NotificationHelper is the toggle.
     */
    private fun buildPauseNotification(): Notification {
        val builder = NotificationHelper.createNotificationBuilder(this, mediaSessionCompat)
        builder.addAction(
            NotificationCompat.Action(
            AppResources.DrawableRes.ic_replay_10_36dp,
            getString(AppResources.StringRes.rewind),
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                this, PlaybackStateCompat.ACTION_REWIND
            )
        )
        )
        builder.addAction(
            NotificationCompat.Action(
            AppResources.DrawableRes.ic_pause_36dp,
            getString(AppResources.StringRes.pause),
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                this, PlaybackStateCompat.ACTION_PLAY_PAUSE
            )
        )
        )
        builder.addAction(
            NotificationCompat.Action(
            AppResources.DrawableRes.ic_forward_10_36dp,
            getString(AppResources.StringRes.fast_forward),
            MediaButtonReceiver.buildMediaButtonPendingIntent(
                this, PlaybackStateCompat.ACTION_FAST_FORWARD
            )
        )
        )
        return builder.build()
    }

    /**
     * Shown while paused, with play in the middle slot.
     */
    private fun buildPlayNotification(): Notification {
        val builder = NotificationHelper.createNotificationBuilder(this, mediaSessionCompat)
        builder.addAction(
            NotificationCompat.Action(
            AppResources.DrawableRes.ic_replay_10_36dp,
            getString(AppResources.StringRes.rewind),
            MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_REWIND)
        )
        )
        builder.addAction(
            NotificationCompat.Action(
            AppResources.DrawableRes.ic_play_arrow_36dp,
            getString(AppResources.StringRes.play),
            MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_PLAY_PAUSE)
        )
        )
        builder.addAction(
            NotificationCompat.Action(
            AppResources.DrawableRes.ic_forward_10_36dp,
            getString(AppResources.StringRes.fast_forward),
            MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_FAST_FORWARD)
        )
        )
        return builder.build()
    }

    /**
     * A tap on the notification or session opens PlayerActivity; request code 99 with
     * FLAG_UPDATE_CURRENT keeps one PendingIntent and refreshes its extras. The first state sets
     * no state value but allows play, so controllers can offer a start button. Assigning
     * sessionToken links connected MediaBrowserCompat clients to this session.
     */
    private fun initMediaSession() {
        mediaSessionCompat = MediaSessionCompat(applicationContext, packageName)
        val openPlayerActivity = Intent(this, PlayerActivity::class.java)
        mediaSessionCompat.setSessionActivity(
            PendingIntent.getActivity(
                this,
                99,
                openPlayerActivity,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        mediaSessionCompat.setCallback(mediaSessionCallback)
        mediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
        val playbackstateBuilder = PlaybackStateCompat.Builder()
            .setActions(
                PlaybackStateCompat.ACTION_PLAY_PAUSE or
                        PlaybackStateCompat.ACTION_PLAY
            )
        mediaSessionCompat.setPlaybackState(playbackstateBuilder.build())
        sessionToken = mediaSessionCompat.sessionToken
    }

    /**
     * Only a caller from this app's own package gets a root; any other package gets null and its
     * connection is refused.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?):
            BrowserRoot? {
        if (TextUtils.equals(clientPackageName, packageName)) {
            return BrowserRoot(getString(AppResources.StringRes.app_name), null)
        }
        return null
    }

    /**
     * No browsable items are offered; playback is driven by URI instead.
     */
    override fun onLoadChildren(parentId: String, result: Result<List<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(null)
    }

    private val mediaSessionCallback = object : MediaSessionCompat.Callback() {

        // Does nothing unless the player is playing. startForeground with the play notification
        // swaps the button, and stopForeground(false) then leaves foreground mode while keeping
        // that notification on screen. The receiver registered in onPlay is removed here.
        override fun onPause() {
            super.onPause()
            when {
                mediaPlayer.isPlaying -> {
                    mediaPlayer.pause()
                    applyPlayingState(mediaPlayer.isPlaying)
                    startForeground(notificationId, buildPlayNotification())
                    stopForeground(false)
                    unregisterReceiver(becomingNoisyReceiver)
                }
            }
        }

        // The session is activated before the player starts, so media buttons route to it. The
        // service then goes foreground with the pause notification and listens for audio becoming
        // noisy until onPause.
        override fun onPlay() {
            super.onPlay()
            mediaSessionCompat.isActive = true
            mediaPlayer.start()
            applyPlayingState(mediaPlayer.isPlaying)
            startForeground(notificationId, buildPauseNotification())
            registerReceiver(becomingNoisyReceiver, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        }

        override fun onSeekTo(pos: Long) {
            super.onSeekTo(pos)
            // pos is narrowed to Int milliseconds for MediaPlayer.
            mediaPlayer.seekTo(pos.toInt())
            applyPlayingState(mediaPlayer.isPlaying)
        }

        override fun onRewind() {
            super.onRewind()
            // From 25000 ms this seeks to 15000 ms.
            mediaPlayer.seekTo(mediaPlayer.currentPosition - seekIncrement)
            applyPlayingState(mediaPlayer.isPlaying)
        }

        override fun onFastForward() {
            super.onFastForward()
            // Clamped at the duration: at 55000 ms of a 60000 ms track, 65000 becomes 60000.
            mediaPlayer.seekTo((mediaPlayer.currentPosition + seekIncrement).coerceAtMost(mediaPlayer.duration))
            applyPlayingState(mediaPlayer.isPlaying)
        }

        // Fast-forward and rewind keys are handled directly here; every event then goes to the
        // default handling, which covers the play and pause keys.
        override fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
            val event = mediaButtonEvent?.extras?.get(Intent.EXTRA_KEY_EVENT) as KeyEvent
            when (event.keyCode) {
                KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                    onFastForward()
                }
                KeyEvent.KEYCODE_MEDIA_REWIND -> {
                    onRewind()
                }
            }
            return super.onMediaButtonEvent(mediaButtonEvent)
        }

        // reset() clears any earlier source so a new URI can be set, and a source that cannot be
        // set ends in STATE_ERROR without preparing. Once prepared, the metadata gets the title
        // from extras under metadataTitleKey plus the real duration, and the state becomes
        // CONNECTING; sound starts only on a later onPlay. Because the error listener returns
        // true, MediaPlayer treats the error as handled and does not call onCompletion afterwards.
        override fun onPlayFromUri(uri: Uri?, extras: Bundle?) {
            super.onPlayFromUri(uri, extras)
            mediaPlayer.reset()
            try {
                mediaPlayer.setDataSource(applicationContext, uri!!)
            } catch (e: Exception) {
                applyPlaybackState(PlaybackStateCompat.STATE_ERROR)
                return
            }
            mediaPlayer.setOnPreparedListener(object: MediaPlayer.OnPreparedListener {
                override fun onPrepared(mp: MediaPlayer) {
                    updateMetadata(extras?.getString(metadataTitleKey), mp.duration)
                    applyPlaybackState(PlaybackStateCompat.STATE_CONNECTING)
                }
            })
            mediaPlayer.setOnErrorListener(object: MediaPlayer.OnErrorListener {
                override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                    applyPlaybackState(PlaybackStateCompat.STATE_ERROR)
                    return true
                }
            } )
            mediaPlayer.prepareAsync()
        }
    }

    /**
     * Fires when audio output is about to move to the speaker, for example when headphones are
     * unplugged. It pauses only if the session reports PLAYING, and it goes through
     * transportControls so the pause runs in onPause with its notification and unregister steps.
     */
    private val becomingNoisyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val playbackState = mediaSessionCompat.controller.playbackState
            if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
                mediaSessionCompat.controller.transportControls.pause()
            }
        }
    }
}
