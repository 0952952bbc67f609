package com.yy.mobile.ui.publicchat;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Shared state of the live public chat: the ui type and history setting of the chat model that
 * attached last, and which models are attached.
 */
public final class PublicChatEventReceiver {
    private static final PublicChatEventReceiver INSTANCE = new PublicChatEventReceiver();

    /** uiType of the model attached last (see PublicChatBaseModel). */
    public volatile int uiType;
    /** hideForeverState of the model attached last (see PublicChatBaseModel). */
    public volatile int hideForeverState = 1;

    private final Set<String> attached = new LinkedHashSet<>();

    private PublicChatEventReceiver() {
    }

    public static PublicChatEventReceiver getInstance() {
        return INSTANCE;
    }

    public synchronized void attach(String key) {
        attached.add(key);
    }

    public synchronized void detach(String key) {
        attached.remove(key);
    }

    public synchronized boolean isAttached(String key) {
        return attached.contains(key);
    }
}
