package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ToBeNobleByKnightEvent. */
public class ToBeNobleByKnightEvent {
    private final String uid;
    private final String nickname;

    public ToBeNobleByKnightEvent(String uid, String nickname) {
        this.uid = uid;
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }
}
