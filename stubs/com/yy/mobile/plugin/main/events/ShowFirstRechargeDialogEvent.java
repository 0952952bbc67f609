package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ShowFirstRechargeDialogEvent. */
public class ShowFirstRechargeDialogEvent {
    private final String url;

    public ShowFirstRechargeDialogEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
