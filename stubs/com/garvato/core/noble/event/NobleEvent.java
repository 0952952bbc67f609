package com.garvato.core.noble.event;

/**
 * Stand-in for the host app's NobleEvent.
 */
public class NobleEvent {

    public Object bean;
    public int nobleType;

    public NobleEvent() {
    }

    public NobleEvent(int nobleType) {
        this.nobleType = nobleType;
    }

    public NobleEvent(int nobleType, int msgId) {
        this.nobleType = nobleType;
        this.msgId = msgId;
    }

    public NobleEvent(Object bean, int msgId) {
        this.bean = bean;
        this.msgId = msgId;
    }

    public long msgId;

    /** Stand-in for NobleEvent.NobleAssetGetUpdate. */
    public static class NobleAssetGetUpdate {
    }

    /** Stand-in for NobleEvent.NobleBroadCast. */
    public static class NobleBroadCast {
    }

    /** Stand-in for NobleEvent.NobleNotice. */
    public static class NobleNotice {
    }

    /** Stand-in for NobleEvent.NobleUpgradeBegin. */
    public static class NobleUpgradeBegin {
    }

    /** Stand-in for NobleEvent.NobleUpgradeEnd. */
    public static class NobleUpgradeEnd {
    }

    /** Stand-in for NobleEvent.NobleUpgradeing. */
    public static class NobleUpgradeing {
    }
    private String messageValue;

    public String getMessage() {
        return messageValue;
    }

    /** Stores what getMessage() hands back. */
    public void setMessageValue(String v) {
        messageValue = v;
    }
}
