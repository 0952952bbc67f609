package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's WebStartEvent. */
public class WebStartEvent {
    private final String url;
    private final String json;
    private final String actName;
    private final boolean compet;
    private final boolean live;
    private final long priority;
    private final String from;
    private final boolean miH5;

    public WebStartEvent(
            String url,
            String json,
            String actName,
            boolean compet,
            boolean live,
            long priority,
            String from,
            boolean miH5) {
        this.url = url;
        this.json = json;
        this.actName = actName;
        this.compet = compet;
        this.live = live;
        this.priority = priority;
        this.from = from;
        this.miH5 = miH5;
    }

    public String getUrl() {
        return url;
    }

    public String getJson() {
        return json;
    }

    public String getActName() {
        return actName;
    }

    public boolean isCompet() {
        return compet;
    }

    public boolean isLive() {
        return live;
    }

    public long getPriority() {
        return priority;
    }

    public String getFrom() {
        return from;
    }

    public boolean isMiH5() {
        return miH5;
    }
}
