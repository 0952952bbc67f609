package com.yy.mobile.liveapi.gift;

/**
 * Stand-in for the host app's free-gift config as exchanged through the gift service API.
 */
public class ExternalFreeGiftConfig extends ExternalGiftConfig {
    public int num;
    public int countDown;
    public boolean isCountDown;
    public boolean isAvaliable;
    public Object business;
    public String orderId;
    public String freezeMsg;

    public ExternalFreeGiftConfig() {
    }

    public ExternalFreeGiftConfig(int type) {
        this.type = type;
    }
}
