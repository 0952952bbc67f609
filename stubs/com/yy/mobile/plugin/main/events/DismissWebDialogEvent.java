package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's DismissWebDialogEvent. */
public class DismissWebDialogEvent {
    private final String params;

    public DismissWebDialogEvent(String params) {
        this.params = params;
    }

    public String getParams() {
        return params;
    }
}
