package com.duowan.mobile.entlive.events;

/**
 * Updates the lock info of an AR gift (type, sender, count).
 */
public class ArGiftLockInfoUpdateEvent {
    public final int type;
    public final int sendId;
    public final int num;

    /**
     * All three parameters are int, so swapped arguments compile; keep the type, sendId, num
     * order.
     */
    public ArGiftLockInfoUpdateEvent(int type, int sendId, int num) {
        this.type = type;
        this.sendId = sendId;
        this.num = num;
    }

    @Override
    public String toString() {
        return "ArGiftLockInfoUpdateEvent{type=" + type + ", sendId=" + sendId + ", num=" + num + "}";
    }
}
