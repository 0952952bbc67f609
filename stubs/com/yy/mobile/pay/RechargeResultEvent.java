package com.yy.mobile.pay;

/**
 * Stand-in for the host app's recharge result event, posted on the bus when a recharge the user
 * started in the host's pay flow ends.
 */
public class RechargeResultEvent {
    private final boolean success;

    public RechargeResultEvent(boolean success) {
        this.success = success;
    }

    /** Whether the recharge went through. */
    public boolean isSuccess() {
        return success;
    }
}
