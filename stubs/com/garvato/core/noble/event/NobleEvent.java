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

    /** Which noble message this is (the server's message id). */
    public int msgId;

    /** Stand-in for NobleEvent.NobleAssetGetUpdate. */
    public static class NobleAssetGetUpdate extends NobleEvent {
        /** The wealth value reached. */
        public int assetGet;
    }

    /** Stand-in for NobleEvent.NobleBroadCast. */
    public static class NobleBroadCast extends NobleEvent {
        /** The broadcast text. */
        public String msg;
    }

    /** Stand-in for NobleEvent.NobleNotice. */
    public static class NobleNotice extends NobleEvent {
    }

    /** Stand-in for NobleEvent.NobleUpgradeBegin. */
    public static class NobleUpgradeBegin extends NobleEvent {
        /** True when this is the first wealth gained toward a noble. */
        public boolean firstAsset;
    }

    /** Stand-in for NobleEvent.NobleUpgradeEnd. */
    public static class NobleUpgradeEnd extends NobleEvent {
        /** Rebate given on the upgrade. */
        public int give_rebate;
        /** When the rebate expires. */
        public long expireTime;
    }

    /** Stand-in for NobleEvent.NobleUpgradeing. */
    public static class NobleUpgradeing extends NobleEvent {
        /** Wealth increment. */
        public int incre;
    }
    private Object messageValue;

    /** The message's payload (an Integer level or bitmask for some message ids); null when none. */
    public Object getMessage() {
        return messageValue;
    }

    /** Stores what getMessage() hands back. */
    public void setMessageValue(Object v) {
        messageValue = v;
    }
}
