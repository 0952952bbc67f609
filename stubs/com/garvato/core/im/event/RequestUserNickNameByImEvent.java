package com.garvato.core.im.event;

/**
 * Stand-in for the host app's IM answer with a user's nick name.
 */
public class RequestUserNickNameByImEvent {
    private final long uid;
    private final String nickName;

    public RequestUserNickNameByImEvent(long uid, String nickName) {
        this.uid = uid;
        this.nickName = nickName;
    }

    public long getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }
}
