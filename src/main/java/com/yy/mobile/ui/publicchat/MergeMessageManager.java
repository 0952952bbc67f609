package com.yy.mobile.ui.publicchat;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.garvato.core.channel.ChannelMessage;
import com.yy.mobile.EventCenter;
import com.yy.mobile.ui.publicchat.model.event.PublicChatMessageEvent;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Merges the messages of a kind that come close together into one chat row: the first one starts
 * a {@link MergeChannelMessage}, which is put into the chat; the ones that follow within
 * {@link #MERGE_WINDOW_MS} are merged into it and its row is updated in place. Works while at least
 * one chat model is attached.
 */
public final class MergeMessageManager {
    /** How long after the first message of a row later ones are merged into it. */
    public static final long MERGE_WINDOW_MS = 3000L;

    /**
     * A set of keys: attaching the same key twice needs only one detach.
     */
    private final Set<String> attached = new LinkedHashSet<>();
    private final Map<MergeChannelMessage.MergeMessageType, MergeChannelMessage> current =
            new EnumMap<>(MergeChannelMessage.MergeMessageType.class);
    private final Map<MergeChannelMessage.MergeMessageType, Long> startedAt =
            new EnumMap<>(MergeChannelMessage.MergeMessageType.class);

    /** Holder of the single instance, reached as {@code MergeMessageManager.Companion}. */
    public static final class Companion {
        private static final MergeMessageManager INSTANCE = new MergeMessageManager();

        private Companion() {
        }

        public static MergeMessageManager getInstance() {
            return INSTANCE;
        }
    }

    private MergeMessageManager() {
    }

    public synchronized void attach(String key) {
        attached.add(key);
    }

    /**
     * Detaches a model; when the last one goes, the open rows are closed, so the next channel
     * starts new ones.
     */
    public synchronized void detach(String key) {
        attached.remove(key);
        if (attached.isEmpty()) {
            current.clear();
            startedAt.clear();
        }
    }

    /**
     * Takes a message into the merged row of its kind.
     *
     * @return true when the message was taken (the caller must not add it to the chat itself),
     * false when no model is attached
     */
    public boolean mergeMessage(ChannelMessage message, MergeChannelMessage.MergeMessageType type) {
        MergeChannelMessage row;
        boolean isNew;
        // Only the choice of row and the merge are locked; posting and refreshing run outside, so
        // bus handlers never run under this lock.
        synchronized (this) {
            if (attached.isEmpty() || message == null || type == null) {
                return false;
            }
            // elapsedRealtime is not moved by wall-clock changes, so setting the clock cannot
            // stretch or cut the window.
            long now = SystemClock.elapsedRealtime();
            row = current.get(type);
            Long started = startedAt.get(type);
            // The window counts from the row's first message, not the latest: messages at 0, 2500
            // and 3100 ms give two rows.
            isNew = row == null || started == null || now - started > MERGE_WINDOW_MS;
            if (isNew) {
                row = new MergeChannelMessage(type);
                current.put(type, row);
                startedAt.put(type, now);
            }
            row.merge(message);
        }
        if (isNew) {
            // A new row enters the chat as an ordinary message; later merges only change the view
            // that shows it.
            EventCenter.getDefault().post(new PublicChatMessageEvent(row));
        } else {
            refreshRow(row);
        }
        return true;
    }

    /** Shows the row's new text in the view that still shows the row. */
    private static void refreshRow(MergeChannelMessage row) {
        View view = row.spannableTarget == null ? null : row.spannableTarget.get();
        // A recycled view may show another row by now, so the tag must still match this row's id;
        // otherwise nothing is updated.
        if (view instanceof TextView && row.uniqueId.equals(view.getTag())) {
            ((TextView) view).setText(row.spannable);
        }
    }
}
