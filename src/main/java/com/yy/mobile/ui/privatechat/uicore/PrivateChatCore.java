package com.yy.mobile.ui.privatechat.uicore;

import com.duowan.mobile.entlive.events.ChatUpdateEvent;
import com.garvato.core.channel.ChannelOneChat0neMessage;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The room's one-to-one (private) chat: the conversation of the open chat window, the unread
 * counts, and whether the window is showing. Sending records the message and shows it in the
 * window at once; the transport to the other user is the host's.
 */
public class PrivateChatCore {
    private static final String TAG = "PrivateChatCore";

    /**
     * The chat window's session; active while the window is showing.
     */
    public class PrivateChatSession {
        public boolean isSessionActive() {
            return privateChatVisible;
        }
    }

    private final PrivateChatSession session = new PrivateChatSession();
    private final List<ChannelOneChat0neMessage> chatData = new ArrayList<>();
    private final Map<Long, Integer> unreadCounts = new HashMap<>();
    private volatile boolean privateChatVisible;
    private long currentUid;
    private ChannelOneChat0neMessage lastMessage;

    /**
     * Sends a message to a user: it becomes part of the conversation and the window is told.
     */
    public void sendChatMessage(long toUid, String toNickname, String text) {
        if (toUid <= 0 || text == null || text.trim().isEmpty()) {
            return;
        }
        ChannelOneChat0neMessage message = new ChannelOneChat0neMessage();
        message.formUid = LoginUtil.getUid();
        message.toUid = toUid;
        message.text = text.trim();
        List<ChannelOneChat0neMessage> snapshot;
        synchronized (this) {
            currentUid = toUid;
            chatData.add(message);
            lastMessage = message;
            snapshot = new ArrayList<>(chatData);
        }
        Logger.info(TAG, "sendChatMessage to " + toUid + " (" + toNickname + ")");
        PluginBus.INSTANCE.get().post(new ChatUpdateEvent(message, snapshot));
    }

    /**
     * @return the messages of the current conversation, oldest first
     */
    public synchronized List<ChannelOneChat0neMessage> getChatData() {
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
        unreadCounts.remove(LoginUtil.getUid());
    }

    public void setPrivateChatVisible(boolean visible) {
        privateChatVisible = visible;
    }

    public PrivateChatSession getPrivateChatSession() {
        return session;
    }
}
