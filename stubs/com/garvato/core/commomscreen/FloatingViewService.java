/*
 * Declares the floating-view and chat-queue calls the plugin makes; holds no behavior.
 */
package com.garvato.core.commomscreen;

/**
 * Stand-in for the host app's FloatingViewService.
 */
public interface FloatingViewService {

    void clearMessageQueues();

    android.widget.RelativeLayout.LayoutParams getChatListLayoutParams(String templateId);

    android.widget.RelativeLayout.LayoutParams getChatListOpenInputLayoutParams(String templateId);

    java.util.Queue<com.garvato.core.channel.ChannelMessage> getMessageQueue();

    java.util.Queue<com.garvato.core.channel.ChannelMessage> getSelfMessageQueue();

    boolean isScreenDanmuOpen();

    void removeFloatingView(String pluginId, android.view.ViewGroup.LayoutParams params);

    void setDanmuOpen(boolean danmuOpen);

    void showFloatingView(String pluginId, android.view.ViewGroup.LayoutParams params);

    void startListening();

    void stopListening();
}
