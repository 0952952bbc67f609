package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's ReplayInfosEvent. */
public class ReplayInfosEvent {
    private final int result;
    private final String playUrl;
    private final String imgUrl;
    private final int isLiving;

    public ReplayInfosEvent(int result, String playUrl, String imgUrl, int isLiving) {
        this.result = result;
        this.playUrl = playUrl;
        this.imgUrl = imgUrl;
        this.isLiving = isLiving;
    }

    public int getResult() {
        return result;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsLiving() {
        return isLiving;
    }
}
