package com.duowan.mobile.entlive.events;

/**
 * Carries the result of sending a danmu (0, 1, 2) and the limit count.
 */
public class SendDanmuResultEvent {
    public final int resultCode;
    public final int limitCount;

    /**
     * Neither value is checked; a resultCode outside the listed ones is stored unchanged.
     */
    public SendDanmuResultEvent(int resultCode, int limitCount) {
        this.resultCode = resultCode;
        this.limitCount = limitCount;
    }

    @Override
    public String toString() {
        return "SendDanmuResultEvent{resultCode=" + resultCode + ", limitCount=" + limitCount + "}";
    }
}
