package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's CompetRevenueActEvent. */
public class CompetRevenueActEvent {
    private final String json;
    private final String actName;

    public CompetRevenueActEvent(String json, String actName) {
        this.json = json;
        this.actName = actName;
    }

    public String getJson() {
        return json;
    }

    public String getActName() {
        return actName;
    }
}
