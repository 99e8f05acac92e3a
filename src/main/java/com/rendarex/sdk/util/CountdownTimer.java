/*
 * Drives a repeating one-second tick through a Handler on the main looper. start clears the count,
 * resume removes the pending tick, and pause posts it again unless it is already running. Because
 * of this, calls through these methods never queue more than one tick.
 */
package com.rendarex.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts whole seconds on the main thread and reports each new count to the listener, one second
 * after the previous one. start() counts from zero. The quiz presenter holds the count with
 * resume() while an answer is being sent (and when the screen pauses), and carries it on with
 * pause() once the next question shows, so those two are named from its side: resume() holds,
 * pause() continues.
 */
public class CountdownTimer {

    private static final long TICK_MILLIS = 1000L;

    private final IndexChangeListener listener;
    /**
     * Ticks run on the main looper, so the listener is always called on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int seconds;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The count rises before it is reported. After start the first report is 1, and a
            // count held at 5 reports 6 next.
            seconds++;
            listener.onIndexChanged(seconds);
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    public CountdownTimer(IndexChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Restarts the count at zero; the first report, 1, comes a second later.
     */
    public void start() {
        seconds = 0;
        // Removing any pending tick and clearing running before pause posts keeps a restart from
        // leaving two ticks queued.
        resume();
        pause();
    }

    /**
     * Holds the count: stops reporting and keeps the count reached so far.
     */
    public void resume() {
        handler.removeCallbacks(tick);
        running = false;
    }

    /**
     * Carries the held count on. Calling it while already counting changes nothing.
     */
    public void pause() {
        // The flag blocks a second post while a tick is queued; two queued ticks would raise the
        // count twice per second.
        if (!running) {
            running = true;
            handler.postDelayed(tick, TICK_MILLIS);
        }
    }
}
