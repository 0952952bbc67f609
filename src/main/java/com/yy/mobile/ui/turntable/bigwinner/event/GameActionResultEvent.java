package com.yy.mobile.ui.turntable.bigwinner.event;

/**
 * The server's answer to a game action (start matching, watch): result code 0 done, 1 failed
 * (error code 1: matching failed), 2 not enough lottery coupons, 3 out of step (query the status
 * again), 4 already in a game.
 */
public class GameActionResultEvent {
    private final int resultCode;
    private final int errorCode;

    /**
     * Under result code 1, error code 1 means matching failed. Result code 0 is what
     * cancelGameMatching counts as success.
     */
    public GameActionResultEvent(int resultCode, int errorCode) {
        this.resultCode = resultCode;
        this.errorCode = errorCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "GameActionResultEvent{resultCode=" + resultCode + ", errorCode=" + errorCode + "}";
    }
}
