package com.yy.sv.videoinfo.bean.proto.nano;

/**
 * Stand-in for the host's protobuf-nano messages of the short-video service: the request for an
 * anchor's videos by page and its answer.
 */
public final class ShortVideoAndShenqu {

    private ShortVideoAndShenqu() {
    }

    /** Asks for a page of an anchor's videos. */
    public static final class GetShortVideoAndShenquReq {
        public long aid;
        public int offset;
        public int pageSize;

        @Override
        public String toString() {
            return "GetShortVideoAndShenquReq{aid=" + aid + ", offset=" + offset + ", pageSize=" + pageSize + "}";
        }
    }

    /** A page of videos; result 0 is success, isEnd says no page follows. */
    public static final class GetShortVideoAndShenquResp {
        public int result;
        public boolean isEnd;
        public VideoInfo[] videoInfos = new VideoInfo[0];
    }

    /** One video as the service describes it. */
    public static final class VideoInfo {
        public String resUrl = "";
        public long uid;
        public String title = "";
        public String snapshotUrl = "";
        public long resid;
        public String dpi = "";
    }
}
