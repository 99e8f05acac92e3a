package com.rendarex.sdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Counts whole seconds on the main thread and reports each new count to the listener, one second
 * after the previous one. start() counts from zero; pause() and resume() stop and continue the
 * same count.
 */
public class CountdownTimer {

    private static final long TICK_MILLIS = 1000L;

    private final IndexChangeListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int seconds;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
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
        running = false;
        resume();
    }

    /**
     * Stops reporting and keeps the count reached so far.
     */
    public void pause() {
        handler.removeCallbacks(tick);
        running = false;
    }

    /**
     * Continues counting from where it was paused. Calling it while already counting changes
     * nothing.
     */
    public void resume() {
        if (!running) {
            running = true;
            handler.postDelayed(tick, TICK_MILLIS);
        }
    }
}
