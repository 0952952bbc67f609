package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's LoveAddPointNotifyEvent. */
public class LoveAddPointNotifyEvent {
    private final String point;

    public LoveAddPointNotifyEvent(String point) {
        this.point = point;
    }

    public String getPoint() {
        return point;
    }
}
