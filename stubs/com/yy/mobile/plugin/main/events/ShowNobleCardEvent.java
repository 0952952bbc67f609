package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ShowNobleCardEvent. */
public class ShowNobleCardEvent {
    private final long uid;
    private final boolean hideIdentity;
    private final String icon;

    public ShowNobleCardEvent(long uid, boolean hideIdentity, String icon) {
        this.uid = uid;
        this.hideIdentity = hideIdentity;
        this.icon = icon;
    }

    public long getUid() {
        return uid;
    }

    public boolean isHideIdentity() {
        return hideIdentity;
    }

    public String getIcon() {
        return icon;
    }
}
