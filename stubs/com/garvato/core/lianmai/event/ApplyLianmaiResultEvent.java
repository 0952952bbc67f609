package com.garvato.core.lianmai.event;

/**
 * Stand-in for the host app's event with the server's answer to a LianMai (link-mic) application.
 */
public class ApplyLianmaiResultEvent {

    private final int resultCode;
    private final String resultMsg;
    private final int applyType;

    public ApplyLianmaiResultEvent(int resultCode, String resultMsg, int applyType) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.applyType = applyType;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public int getApplyType() {
        return applyType;
    }
}
