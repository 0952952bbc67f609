package com.yy.mobile.sdkwrapper.flowmanagement.api.audience.streamcompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's StreamCompatManager: the video streams of the current channel, as
 * the host (the example or a test) sets them with {@link #setVideoStreamUids(long...)}, one
 * anchor uid per stream in mic order.
 */
public class StreamCompatManager {

    private volatile List<Long> videoStreamUids = new ArrayList<>();

    private static final StreamCompatManager INSTANCE = new StreamCompatManager();

    public static StreamCompatManager getInstance() {
        return INSTANCE;
    }

    /** The host's side: the anchors' uids of the channel's video streams, first mic first. */
    public void setVideoStreamUids(long... uids) {
        List<Long> list = new ArrayList<>();
        for (long uid : uids) {
            list.add(uid);
        }
        videoStreamUids = list;
    }

    /** How many video streams the channel has. */
    public int getVideoStreamListSize() {
        return videoStreamUids.size();
    }

    /** The anchor uid of the first mic's stream, 0 when there is none. */
    public long getFirstVideoStreamUid() {
        List<Long> uids = videoStreamUids;
        return uids.size() > 0 ? uids.get(0) : 0;
    }

    /** The anchor uid of the second mic's stream, 0 when there is none. */
    public long getSecondVideoStreamUid() {
        List<Long> uids = videoStreamUids;
        return uids.size() > 1 ? uids.get(1) : 0;
    }
}
