package com.yy.mobile.ui.publicchat;

import com.garvato.core.basechannel.ChannelText;
import com.garvato.core.channel.PublicChatMessage;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ChannelTextEvent;
import com.yy.mobile.ui.publicchat.model.event.PublicChatMessageEvent;
import com.yy.mobile.util.RxErrorHandler;

import java.util.LinkedHashSet;
import java.util.Set;

import io.reactivex.disposables.Disposable;

/**
 * Shared state of the live public chat: the ui type and history setting of the chat model that
 * attached last, and which models are attached. While a model is attached, the host's channel
 * text is handed to the chat as {@link PublicChatMessageEvent}s.
 */
public final class PublicChatEventReceiver {
    private static final String TAG = "PublicChatEventReceiver";
    private static final PublicChatEventReceiver INSTANCE = new PublicChatEventReceiver();

    /** uiType of the model attached last (see PublicChatBaseModel). */
    public volatile int uiType;
    /** hideForeverState of the model attached last (see PublicChatBaseModel). */
    public volatile int hideForeverState = 1;

    /**
     * Keys, not a count: detaching a key that was never attached does nothing, and a key attached
     * twice needs one detach.
     */
    private final Set<String> attached = new LinkedHashSet<>();
    private Disposable channelText;

    private PublicChatEventReceiver() {
    }

    public static PublicChatEventReceiver getInstance() {
        return INSTANCE;
    }

    public synchronized void attach(String key) {
        attached.add(key);
        // One subscription serves every attached model; a second attach does not subscribe again,
        // so each line is posted only once.
        if (channelText == null) {
            channelText = EventCenter.getDefault().register(ChannelTextEvent.class, false, true)
                    .subscribe(this::onChannelText, RxErrorHandler.errorConsumer(TAG));
        }
    }

    public synchronized void detach(String key) {
        attached.remove(key);
        // Disposed only when the last key goes, so detaching one of several models keeps the chat
        // fed.
        if (attached.isEmpty() && channelText != null) {
            channelText.dispose();
            channelText = null;
        }
    }

    public synchronized boolean isAttached(String key) {
        return attached.contains(key);
    }

    /** A line of the channel's public chat, as the host received it. */
    private void onChannelText(ChannelTextEvent event) {
        ChannelText text = event.getChannelText();
        if (text == null) {
            return;
        }
        // Only uid, sid, nickname and text are carried over into the chat message.
        PublicChatMessage message = new PublicChatMessage();
        message.uid = text.uid;
        message.sid = text.sid;
        message.nickname = text.nickname;
        message.text = text.text;
        EventCenter.getDefault().post(new PublicChatMessageEvent(message));
    }
}
