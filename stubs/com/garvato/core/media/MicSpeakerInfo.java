package com.garvato.core.media;

/**
 * Stand-in for the host app's speaker of a free-mode channel: a user who has the mic open.
 */
public class MicSpeakerInfo {

    private final long uid;
    private final String nickName;
    private final String avatarUrl;
    private final boolean admin;

    public MicSpeakerInfo(long uid, String nickName, String avatarUrl, boolean admin) {
        this.uid = uid;
        this.nickName = nickName;
        this.avatarUrl = avatarUrl;
        this.admin = admin;
    }

    public long getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /** True when the speaker is an admin of the channel. */
    public boolean isAdmin() {
        return admin;
    }

    @Override
    public String toString() {
        return "MicSpeakerInfo{uid=" + uid + ", nickName=" + nickName + ", admin=" + admin + "}";
    }
}
