package com.yy.mobile.plugin.main.events;

import java.util.Map;

/** Stand-in for the host app's ActWebSiteEvent. */
public class ActWebSiteEvent {
    private final String actName;
    private final Map<String, String> site;

    public ActWebSiteEvent(String actName, Map<String, String> site) {
        this.actName = actName;
        this.site = site;
    }

    public String getActName() {
        return actName;
    }

    public Map<String, String> getSite() {
        return site;
    }
}
