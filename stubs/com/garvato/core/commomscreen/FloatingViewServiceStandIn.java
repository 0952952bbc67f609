package com.garvato.core.commomscreen;

/**
 * Stand-in implementation of the host app's FloatingViewService: keeps what it is given and records
 * the requests it is asked to send.
 */
public class FloatingViewServiceStandIn implements FloatingViewService {
    public final java.util.List<Object[]> clearMessageQueuesCalls = new java.util.ArrayList<>();
    /** Chat lines of others waiting to be shown as screen danmu; the host fills it while listening. */
    private final java.util.Queue<com.garvato.core.channel.ChannelMessage> messageQueue =
            new java.util.concurrent.ConcurrentLinkedQueue<>();
    /** The user's own chat lines waiting to be shown as screen danmu. */
    private final java.util.Queue<com.garvato.core.channel.ChannelMessage> selfMessageQueue =
            new java.util.concurrent.ConcurrentLinkedQueue<>();
    private boolean screenDanmuOpenValue;
    public final java.util.List<Object[]> removeFloatingViewCalls = new java.util.ArrayList<>();
    private boolean danmuOpenValue;
    public final java.util.List<Object[]> showFloatingViewCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> startListeningCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> stopListeningCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    @Override
    public void clearMessageQueues() {
        clearMessageQueuesCalls.add(new Object[]{});
        messageQueue.clear();
        selfMessageQueue.clear();
    }

    @Override
    public android.widget.RelativeLayout.LayoutParams getChatListLayoutParams(String templateId) {
        return null;
    }

    @Override
    public android.widget.RelativeLayout.LayoutParams getChatListOpenInputLayoutParams(String templateId) {
        return null;
    }

    @Override
    public java.util.Queue<com.garvato.core.channel.ChannelMessage> getMessageQueue() {
        return messageQueue;
    }

    @Override
    public java.util.Queue<com.garvato.core.channel.ChannelMessage> getSelfMessageQueue() {
        return selfMessageQueue;
    }

    @Override
    public boolean isScreenDanmuOpen() {
        return screenDanmuOpenValue;
    }

    /** Stores what isScreenDanmuOpen() hands back. */
    public void setScreenDanmuOpenValue(boolean v) {
        screenDanmuOpenValue = v;
    }

    /** Records the call; the host does the work. */
    @Override
    public void removeFloatingView(String pluginId, android.view.ViewGroup.LayoutParams params) {
        removeFloatingViewCalls.add(new Object[]{pluginId, params});
    }

    @Override
    public void setDanmuOpen(boolean danmuOpen) {
        danmuOpenValue = danmuOpen;
    }

    /** Records the call; the host does the work. */
    @Override
    public void showFloatingView(String pluginId, android.view.ViewGroup.LayoutParams params) {
        showFloatingViewCalls.add(new Object[]{pluginId, params});
    }

    /** Records the call; the host does the work. */
    @Override
    public void startListening() {
        startListeningCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void stopListening() {
        stopListeningCalls.add(new Object[]{});
    }
}
