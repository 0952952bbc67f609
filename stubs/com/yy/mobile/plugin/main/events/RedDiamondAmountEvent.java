package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's RedDiamondAmountEvent. */
public class RedDiamondAmountEvent {
    private final boolean isRedDiamond;
    private final long amount;

    public RedDiamondAmountEvent(boolean isRedDiamond, long amount) {
        this.isRedDiamond = isRedDiamond;
        this.amount = amount;
    }

    public boolean getIsRedDiamond() {
        return isRedDiamond;
    }

    public long getAmount() {
        return amount;
    }
}
