/*
 * Holds the playback data for one replay entry and adds it to the base player parameters. The
 * presenter builds its replay queue from these entries and passes them to the player.
 */
package com.yy.mobile.ui.mobilelive.replay.bean;

import com.yy.mobile.sdkwrapper.player.vod.VideoPlayParams;

/**
 * 回放播放信息
 */
public class ReplayUrlInfo extends VideoPlayParams {

    public String progameId;  //回放内容id,用于上报回放播放信息时使用
    public long endTime;
    public long startTime;
    public long duration; //回放时间长度
    public int playType;
    public long totalTime;
    public long seekTime;
    public String title;
    public String imgUrl;
    public String replayId;

    //本地保存的播放位置，默认为-1
    public long lastPlayPosition = -1;

    public ReplayUrlInfo() {
    }
}
