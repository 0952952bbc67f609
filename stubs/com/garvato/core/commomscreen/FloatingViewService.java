package com.garvato.core.commomscreen;

/**
 * Stand-in for the host app's FloatingViewService.
 */
public interface FloatingViewService {

    void clearMessageQueues();

    android.widget.RelativeLayout.LayoutParams getChatListLayoutParams(String a0);

    android.widget.RelativeLayout.LayoutParams getChatListOpenInputLayoutParams(String a0);

    java.util.Queue<com.garvato.core.channel.ChannelMessage> getMessageQueue();

    java.util.Queue<com.garvato.core.channel.ChannelMessage> getSelfMessageQueue();

    boolean isScreenDanmuOpen();

    void removeFloatingView(String a0, android.view.ViewGroup.LayoutParams a1);

    void setDanmuOpen(boolean a0);

    void showFloatingView(String a0, android.view.ViewGroup.LayoutParams a1);

    void startListening();

    void stopListening();
}
