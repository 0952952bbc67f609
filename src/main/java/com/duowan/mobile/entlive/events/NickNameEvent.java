package com.duowan.mobile.entlive.events;

/**
 * Carries the anchor's nick name for the program info.
 */
public class NickNameEvent {
    public final String nickName;

    /**
     * nickName is not checked, so null or empty names pass through.
     */
    public NickNameEvent(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String toString() {
        return "NickNameEvent{nickName=" + nickName + "}";
    }
}
