package com.garvato.core.commomscreen;

/**
 * Stand-in implementation of the host app's FloatingViewService: keeps what it is given and records
 * the requests it is asked to send.
 */
public class FloatingViewServiceStandIn implements FloatingViewService {
    public final java.util.List<Object[]> clearMessageQueuesCalls = new java.util.ArrayList<>();
    private Object messageQueueValue;
    private Object selfMessageQueueValue;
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
    }

    @Override
    public android.view.ViewGroup.LayoutParams getChatListLayoutParams(String a0) {
        return null;
    }

    @Override
    public android.view.ViewGroup.LayoutParams getChatListOpenInputLayoutParams(String a0) {
        return null;
    }

    @Override
    public Object getMessageQueue() {
        return messageQueueValue;
    }

    /** Stores what getMessageQueue() hands back. */
    public void setMessageQueueValue(Object v) {
        messageQueueValue = v;
    }

    @Override
    public Object getSelfMessageQueue() {
        return selfMessageQueueValue;
    }

    /** Stores what getSelfMessageQueue() hands back. */
    public void setSelfMessageQueueValue(Object v) {
        selfMessageQueueValue = v;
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
    public void removeFloatingView(String a0, android.view.ViewGroup.LayoutParams a1) {
        removeFloatingViewCalls.add(new Object[]{a0, a1});
    }

    @Override
    public void setDanmuOpen(boolean a0) {
        danmuOpenValue = a0;
    }

    /** Records the call; the host does the work. */
    @Override
    public void showFloatingView(String a0, android.view.ViewGroup.LayoutParams a1) {
        showFloatingViewCalls.add(new Object[]{a0, a1});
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
