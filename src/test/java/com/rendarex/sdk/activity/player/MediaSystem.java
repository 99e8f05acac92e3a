/*
 * Joins MediaSession and MediaController inside one test process. The session's callback is held
 * in a static field, and every constructed controller is added to a static list. Transport calls
 * are posted to the main looper and then invoke that callback. Metadata and playback state set on
 * the session are copied into each controller's shadow, and that controller's listeners are fired.
 * All of this state is shared by every instance, so reset() has to run before each test; only the
 * most recently set session callback is kept.
 */
package com.rendarex.sdk.activity.player;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media session service, which Robolectric leaves out: a controller's transport
 * commands reach the session's callback (on the main thread, as from another process), and the
 * session's metadata and playback state reach every controller.
 */
public final class MediaSystem {
    /**
     * Transport commands need this set before they run, since they call it without a check.
     */
    private static MediaSession.Callback sessionCallback;
    private static final List<MediaController> controllers = new ArrayList<>();

    private MediaSystem() {
    }

    static void reset() {
        sessionCallback = null;
        controllers.clear();
    }

    private static void send(Runnable command) {
        // Posting instead of calling directly runs the callback on a later looper turn, as a
        // command from another process would arrive; tests must advance the looper to see its
        // effect.
        new Handler(Looper.getMainLooper()).post(command);
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @Implementation
        protected void setCallback(MediaSession.Callback callback, Handler handler) {
            // The handler argument is ignored; callbacks always run on the main looper through
            // send.
            sessionCallback = callback;
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            // Iterates over a copy, so a controller created from inside a listener does not
            // disturb the loop.
            for (MediaController c : new ArrayList<>(controllers)) {
                ShadowMediaController controller = shadowOf(c);
                // Storing the value first makes getMetadata on the controller return it when its
                // callbacks run.
                controller.setMetadata(metadata);
                controller.executeOnMetadataChanged(metadata);
            }
        }

        @Implementation
        protected void setPlaybackState(PlaybackState state) {
            for (MediaController c : new ArrayList<>(controllers)) {
                ShadowMediaController controller = shadowOf(c);
                // As with metadata, the state is stored before the listeners run, so they can read
                // it back from the controller.
                controller.setPlaybackState(state);
                controller.executeOnPlaybackStateChanged(state);
            }
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        private MediaController real;

        @Override
        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            // Runs the normal shadow setup first, then records the real controller so that later
            // session updates reach it.
            super.__constructor__(context, token);
            controllers.add(real);
        }
    }

    /**
     * Each method only posts the matching session callback and returns straight away; nothing
     * comes back to the controller.
     */
    @Implements(MediaController.TransportControls.class)
    public static class Transport {
        @Implementation
        protected void play() {
            send(() -> sessionCallback.onPlay());
        }

        @Implementation
        protected void pause() {
            send(() -> sessionCallback.onPause());
        }

        @Implementation
        protected void seekTo(long position) {
            send(() -> sessionCallback.onSeekTo(position));
        }

        @Implementation
        protected void rewind() {
            send(() -> sessionCallback.onRewind());
        }

        @Implementation
        protected void fastForward() {
            send(() -> sessionCallback.onFastForward());
        }

        @Implementation
        protected void playFromUri(Uri uri, Bundle extras) {
            // The URI and extras are passed to the session callback unchanged.
            send(() -> sessionCallback.onPlayFromUri(uri, extras));
        }
    }
}
