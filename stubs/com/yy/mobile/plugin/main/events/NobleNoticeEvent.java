package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's NobleNoticeEvent. */
public class NobleNoticeEvent {
    private final String uid;
    private final String nick;

    public NobleNoticeEvent(String uid, String nick) {
        this.uid = uid;
        this.nick = nick;
    }

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }
}
