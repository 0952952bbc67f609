package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ExeJsEvent. */
public class ExeJsEvent {
    private final String funName;
    private final String data;
    private final String actName;

    public ExeJsEvent(String funName, String data, String actName) {
        this.funName = funName;
        this.data = data;
        this.actName = actName;
    }

    public String getFunName() {
        return funName;
    }

    public String getData() {
        return data;
    }

    public String getActName() {
        return actName;
    }
}
