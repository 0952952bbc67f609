package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's SongChooseSeatEvent. */
public class SongChooseSeatEvent {
    private final String imgUrl;
    private final String nick;
    private final String songName;

    public SongChooseSeatEvent(String imgUrl, String nick, String songName) {
        this.imgUrl = imgUrl;
        this.nick = nick;
        this.songName = songName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getNick() {
        return nick;
    }

    public String getSongName() {
        return songName;
    }
}
