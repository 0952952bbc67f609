package com.garvato.core.mobilelive;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host's answer to a leave-replay query: the replays offered after a live show.
 */
public class LeaveReplayInfo {

    /** One replay offered: its programme, anchor, title, cover, url and viewer counts. */
    public static class LeaveReplayPageInfo {
        public String liveId = "";
        public long anchorUid;
        public String title = "";
        public String imageUrl = "";
        public String videoUrl = "";
        public int recordViewer;
        public int guestCount;

        @Override
        public String toString() {
            return "LeaveReplayPageInfo{liveId=" + liveId + ", anchorUid=" + anchorUid + ", title=" + title + "}";
        }
    }

    public List<LeaveReplayPageInfo> replayList = new ArrayList<>();

    @Override
    public String toString() {
        return "LeaveReplayInfo{replayList=" + replayList + "}";
    }
}
