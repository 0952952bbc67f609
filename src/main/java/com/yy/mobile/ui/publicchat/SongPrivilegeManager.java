package com.yy.mobile.ui.publicchat;

/**
 * Whether the user holds the song-request privilege in the current channel (granted by the
 * song-request feature; such users get their own welcome text).
 */
public final class SongPrivilegeManager {
    private static final SongPrivilegeManager INSTANCE = new SongPrivilegeManager();

    /**
     * volatile, so a value set on one thread is seen at once by readers on other threads.
     */
    private volatile boolean songPrivilege;

    private SongPrivilegeManager() {
    }

    public static SongPrivilegeManager getInstance() {
        return INSTANCE;
    }

    public boolean hasSongPrivilege() {
        return songPrivilege;
    }

    public void setSongPrivilege(boolean songPrivilege) {
        this.songPrivilege = songPrivilege;
    }
}
