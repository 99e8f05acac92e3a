package net.pelvevik.androidcolocator.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages waiting for the server. Each message gets an id of its own; it stays queued, and is
 * handed out again by every {@link #getAll()}, until the server has acknowledged that id, so a batch
 * lost with a dropped connection is sent again. Used from the connector's thread and the websocket's.
 */
final class MessageQueue {
    private final Context context;
    private final Handler handler;
    private final Map<Integer, Message> messages = new LinkedHashMap<>();
    private int nextId = 0;

    MessageQueue(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Queues a copy of the message, with the connector's handler as its target: the original goes
     * back to the message pool once its handler has dispatched it.
     */
    synchronized void add(Message message) {
        Message copy = Message.obtain(message);
        copy.setTarget(handler);
        messages.put(nextId++, copy);
    }

    /** The messages not yet acknowledged, by id, oldest first. */
    synchronized Map<Integer, Message> getAll() {
        return new LinkedHashMap<>(messages);
    }

    /** Drops the messages with these ids: the server has them. */
    synchronized void acknowledge(List<Integer> ids) {
        for (Integer id : ids) {
            messages.remove(id);
        }
    }
}
