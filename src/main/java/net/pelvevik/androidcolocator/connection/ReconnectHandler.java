package net.pelvevik.androidcolocator.connection;

import android.content.Context;
import android.os.Handler;

/**
 * Retries the connection after a failure or a drop, on the connector's thread, with a back-off:
 * the first retry comes after a second and each further one waits twice as long as the last, up to
 * {@link #MAX_RETRY_DELAY_MILLIS}. A successful connect cancels it and starts the delay again at a
 * second. One retry at a time is pending.
 */
public final class ReconnectHandler {
    static final long MAX_RETRY_DELAY_MILLIS = 5 * 60 * 1000;

    private final ServerConnector connector;
    private final Handler retryHandler;
    /** The delay of the next retry. */
    public long retryDelayMillis = 1000;
    /** The retry waiting for its delay, if any. */
    public Runnable pendingTask;
    /** Whether a retry is waiting for its delay. */
    public boolean waiting;
    /** Whether reconnecting is under way: from the first scheduled retry until a connect succeeds. */
    public volatile boolean running;

    ReconnectHandler(ServerConnector connector, Context context) {
        this.connector = connector;
        // A handler of its own on the connector's looper: the connector clears its own handler's
        // callbacks when it reschedules a send, which must not drop a pending retry.
        this.retryHandler = new Handler(connector.getLooper());
    }

    synchronized void scheduleReconnect() {
        running = true;
        if (waiting) {
            return;
        }
        waiting = true;
        long delay = retryDelayMillis;
        retryDelayMillis = Math.min(retryDelayMillis * 2, MAX_RETRY_DELAY_MILLIS);
        pendingTask = new Runnable() {
            @Override
            public void run() {
                synchronized (ReconnectHandler.this) {
                    waiting = false;
                    pendingTask = null;
                }
                connector.connect();
            }
        };
        retryHandler.postDelayed(pendingTask, delay);
    }

    synchronized void cancelReconnect() {
        if (pendingTask != null) {
            retryHandler.removeCallbacks(pendingTask);
        }
        running = false;
    }
}
