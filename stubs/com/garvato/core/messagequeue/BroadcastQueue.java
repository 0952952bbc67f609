package com.garvato.core.messagequeue;

import android.os.Handler;
import android.os.Looper;

import com.duowan.mobile.entlive.events.BroadcastNotifyEvent;
import com.yy.mobile.EventCenter;
import com.yy.android.sniper.api.event.EventApi;

import java.util.LinkedList;

/**
 * Stand-in for the host app's full-service broadcast queue: broadcasts wait here in order and are
 * handed to the broadcast views one at a time on the plug-in bus ({@link BroadcastNotifyEvent}),
 * each after the one before has had its {@link BroadcastItem#duration}.
 */
public final class BroadcastQueue {
    private static final BroadcastQueue INSTANCE = new BroadcastQueue();
    private static final String PLUGIN_BUS = "plugin_pluginunionlive";

    private final LinkedList<BroadcastMessage> items = new LinkedList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Hands the next broadcast on; pending while one is on screen, for the rest of its time. */
    private final Runnable next = this::showNext;

    private BroadcastQueue() {
    }

    public static BroadcastQueue getInstance() {
        return INSTANCE;
    }

    /** Puts a broadcast at the end of the queue; it is handed on at once when none is showing. */
    public synchronized void enqueue(BroadcastMessage item) {
        if (item == null) {
            return;
        }
        items.addLast(item);
        if (!handler.hasCallbacks(next)) {
            handler.post(next);
        }
    }

    /** Drops the waiting broadcasts; the one on screen keeps its time. */
    public synchronized void clear() {
        items.clear();
    }

    /** How many broadcasts wait. */
    public synchronized int size() {
        return items.size();
    }

    private void showNext() {
        BroadcastMessage item;
        synchronized (this) {
            item = items.pollFirst();
            if (item == null) {
                return;
            }
            // The next turn is set before the hand-on, so a subscriber that throws does not stop the queue.
            handler.postDelayed(next, Math.max(0L, showMillis(item)));
        }
        Object bus = EventApi.getPluginBus(PLUGIN_BUS);
        if (bus instanceof EventCenter) {
            ((EventCenter) bus).post(new BroadcastNotifyEvent(item));
        }
    }

    /** How long (ms) a message stays on screen before the next one is handed on. */
    private static long showMillis(BroadcastMessage message) {
        if (message instanceof BroadcastItem) {
            return ((BroadcastItem) message).duration;
        }
        if (message instanceof WebBroadcastMessage) {
            return ((WebBroadcastMessage) message).showTime;
        }
        return 0L;
    }
}
