package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ShowDelayTipsEvent. */
public class ShowDelayTipsEvent {
    private final String tipsKey;

    public ShowDelayTipsEvent(String tipsKey) {
        this.tipsKey = tipsKey;
    }

    public String getTipsKey() {
        return tipsKey;
    }
}
