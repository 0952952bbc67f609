package com.yy.mobile.ui.privatechat.uicore;

import com.duowan.mobile.entlive.events.ChatFeedbackEvent;
import com.duowan.mobile.entlive.events.ChatUpdateEvent;
import com.duowan.mobile.entlive.events.CurrentChannelOneChatEvent;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelOneChat0neMessage;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.liveapi.basechannel.OneChatInfo;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The room's one-to-one (private) chat: the conversation of the open chat window, the unread
 * counts, and whether the window is showing. Sending gives the message to the host's channel
 * (the transport to the other user is the host's) and shows it in the window at once; a message
 * to the user arrives as the host's {@link CurrentChannelOneChatEvent}, joins the conversation and
 * counts as unread until the window opens. The server's feedback on a sent message goes to the
 * window as a {@link ChatFeedbackEvent} on the plug-in bus.
 */
public class PrivateChatCore extends AbstractBaseCore {
    private static final String TAG = "PrivateChatCore";

    /**
     * The chat window's session; active while the window is showing.
     */
    public class PrivateChatSession {
        public boolean isSessionActive() {
            // Read without the core's lock, which is why privateChatVisible is volatile.
            return privateChatVisible;
        }
    }

    private final PrivateChatSession session = new PrivateChatSession();
    private final List<ChannelOneChat0neMessage> chatData = new ArrayList<>();
    /**
     * Unread counts are kept per uid. onMessage counts under the logged-in user's uid.
     */
    private final Map<Long, Integer> unreadCounts = new HashMap<>();
    private volatile boolean privateChatVisible;
    private long currentUid;
    private ChannelOneChat0neMessage lastMessage;

    @Override
    public void onEventBind() {
        // A failure on either stream is only logged.
        registerBroadcast(CurrentChannelOneChatEvent.class).subscribe(e -> onMessage(e.getOneChatInfo()),
                e -> Logger.error(TAG, "private chat failed", e));
        // Feedback is passed to the plug-in bus unchanged, where the window's binder picks it up.
        registerBroadcast(ChatFeedbackEvent.class).subscribe(PluginBus.INSTANCE.get()::post,
                e -> Logger.error(TAG, "private chat feedback failed", e));
    }

    /** A message to the user: it joins the conversation, counts as unread and the window is told. */
    private void onMessage(OneChatInfo info) {
        long me = LoginUtil.getUid();
        // Messages to another user are skipped, and so is every message while no one is logged in
        // (uid 0).
        if (info == null || info.toUid != me || me == 0) {
            return;
        }
        ChannelOneChat0neMessage message = new ChannelOneChat0neMessage();
        message.formUid = info.fromUid;
        message.formNickname = info.fromNickname;
        message.toUid = info.toUid;
        message.text = info.text;
        List<ChannelOneChat0neMessage> snapshot;
        // The list and counters change under the lock. A copy of the list is taken there, and the
        // event is posted after the lock is released.
        synchronized (this) {
            currentUid = info.fromUid;
            chatData.add(message);
            lastMessage = message;
            unreadCounts.put(me, getUnreadMessageCount(me) + 1);
            snapshot = new ArrayList<>(chatData);
        }
        PluginBus.INSTANCE.get().post(new ChatUpdateEvent(message, snapshot));
    }

    /**
     * Sends a message to a user: it goes to the host's channel, becomes part of the conversation
     * and the window is told.
     */
    public void sendChatMessage(long toUid, String toNickname, String text) {
        // A message to a uid of 0 or less, or with null or blank text, is dropped without notice.
        if (toUid <= 0 || text == null || text.trim().isEmpty()) {
            return;
        }
        ChannelOneChat0neMessage message = new ChannelOneChat0neMessage();
        message.formUid = LoginUtil.getUid();
        message.toUid = toUid;
        message.toNickname = toNickname;
        // The text is trimmed: "  hi " is sent as "hi".
        message.text = text.trim();
        List<ChannelOneChat0neMessage> snapshot;
        synchronized (this) {
            currentUid = toUid;
            chatData.add(message);
            lastMessage = message;
            snapshot = new ArrayList<>(chatData);
        }
        Logger.info(TAG, "sendChatMessage to " + toUid + " (" + toNickname + ")");
        // The message joins the conversation and the window before any server feedback. A later
        // failure comes only as a ChatFeedbackEvent.
        CoreManager.getChannelCore().sendMessage(message);
        PluginBus.INSTANCE.get().post(new ChatUpdateEvent(message, snapshot));
    }

    /**
     * @return the messages of the current conversation, oldest first
     */
    public synchronized List<ChannelOneChat0neMessage> getChatData() {
        // Callers get a read-only copy, so they can iterate it while new messages arrive.
        return Collections.unmodifiableList(new ArrayList<>(chatData));
    }

    /**
     * @return the newest message sent or received, or null
     */
    public synchronized ChannelOneChat0neMessage getLastMessage() {
        return lastMessage;
    }

    /**
     * @return the uid of the user the current conversation is with, 0 for none
     */
    public synchronized long getCurrentUid() {
        return currentUid;
    }

    /**
     * @return the messages the user has not read yet
     */
    public synchronized int getUnreadMessageCount(long uid) {
        Integer count = unreadCounts.get(uid);
        return count == null ? 0 : count;
    }

    /**
     * The window is opening: everything counts as read.
     */
    public synchronized void resetChatState() {
        // Removing the entry makes getUnreadMessageCount return 0 for the logged-in user.
        unreadCounts.remove(LoginUtil.getUid());
    }

    public void setPrivateChatVisible(boolean visible) {
        privateChatVisible = visible;
    }

    public PrivateChatSession getPrivateChatSession() {
        return session;
    }
}
