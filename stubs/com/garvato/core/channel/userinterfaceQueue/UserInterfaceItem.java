package com.garvato.core.channel.userinterfaceQueue;

/**
 * Stand-in for the host app's UserInterfaceItem.
 */
public class UserInterfaceItem {

    public UserInterfaceItem(long displayDuration, Object data) {
        this.displayDuration = displayDuration;
        this.data = data;
    }

    public Object data;
    public Object displayDuration;
    public Object duration;
    public Object durationMs;
    public Object extra;
    public Object lotteryInfo;
    public Object objectInfo;
}
