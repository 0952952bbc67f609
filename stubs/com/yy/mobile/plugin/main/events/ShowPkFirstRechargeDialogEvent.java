package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ShowPkFirstRechargeDialogEvent. */
public class ShowPkFirstRechargeDialogEvent {
    private final String url;

    public ShowPkFirstRechargeDialogEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
