package com.garvato.core.live;

/**
 * Stand-in for the host app's LiveCore.
 */
public class LiveCore {

    /** Stand-in for LiveCore.JoinChannelIntent. */
    public static class JoinChannelIntent {
        private final long topSid;
        private final long subSid;
        private String from;
        private final java.util.HashMap<String, String> extras = new java.util.HashMap<>();

        private JoinChannelIntent(long topSid, long subSid) {
            this.topSid = topSid;
            this.subSid = subSid;
        }

        /** Starts an intent to join the given channel (sub channel 0: the top channel's own). */
        public static Builder builder(long topSid, long subSid) {
            return new Builder(topSid, subSid);
        }

        /** Asks the host's channel core to join the channel. */
        public void joinChannel(android.content.Context context) {
            com.garvato.core.CoreManager.getCore(com.garvato.core.basechannel.ChannelCore.class)
                    .joinChannel(topSid, subSid, "", null, joinParams());
        }

        private java.util.HashMap<String, String> joinParams() {
            java.util.HashMap<String, String> params = new java.util.HashMap<>();
            params.putAll(extras);
            if (from != null) {
                params.put("from", from);
            }
            return params;
        }

        /** Builds a {@link JoinChannelIntent}. */
        public static class Builder {
            private final long topSid;
            private final long subSid;

            private String from;
            private final java.util.HashMap<String, String> extras = new java.util.HashMap<>();

            Builder(long topSid, long subSid) {
                this.topSid = topSid;
                this.subSid = subSid;
            }

            /** Sets where the join started (a source code such as "90001"); it goes to the channel core as "from". */
            public Builder setFrom(String from) {
                this.from = from;
                return this;
            }

            /** The room template to open ("tpl"). */
            public Builder setTemplate(String template) {
                return put("tpl", template);
            }

            /** The join token of the link ("token"). */
            public Builder setToken(String token) {
                return put("token", token);
            }

            /** The business the join belongs to ("biz"). */
            public Builder setBiz(String biz) {
                return put("biz", biz);
            }

            /** The sub channel's category name ("category"). */
            public Builder setCategory(String category) {
                return put("category", category);
            }

            /** The anchor whose room is joined ("uid"). */
            public Builder setUid(long uid) {
                return put("uid", String.valueOf(uid));
            }

            private Builder put(String key, String value) {
                if (value != null) {
                    extras.put(key, value);
                }
                return this;
            }

            public JoinChannelIntent build() {
                JoinChannelIntent intent = new JoinChannelIntent(topSid, subSid);
                intent.extras.putAll(extras);
                intent.from = from;
                return intent;
            }
        }
    }

    /** Stand-in for LiveCore.ReplayApi. */
    public static class ReplayApi {
        private long currentReplayUid;
        private String currentReplayId;

        /** Stores the replay being opened and its anchor. */
        public void setCurrentReplay(long uid, String replayId) {
            currentReplayUid = uid;
            currentReplayId = replayId;
        }

        public long getCurrentReplayUid() {
            return currentReplayUid;
        }

        public String getCurrentReplayId() {
            return currentReplayId;
        }
    }

    private volatile int streamCount;
    private volatile long firstMicUid;
    private volatile long secondMicUid;
    private volatile long videoId;
    private volatile int videoAppId;

    /** The number of video streams now in the channel. */
    public int getStreamCount() {
        return streamCount;
    }

    /** Stores the number of video streams, as the host does when streams come and go. */
    public void setStreamCount(int streamCount) {
        this.streamCount = streamCount;
    }

    /** The uid of the anchor on the first mic (the main stream), 0 when none. */
    public long getFirstMicUid() {
        return firstMicUid;
    }

    /** Stores the first mic's uid, as the host does when the stream's anchor changes. */
    public void setFirstMicUid(long firstMicUid) {
        this.firstMicUid = firstMicUid;
    }

    /** The uid of the second (linked) anchor's stream, 0 when none. */
    public long getSecondMicUid() {
        return secondMicUid;
    }

    /** Stores the second anchor's uid, as the host does when a link starts or ends. */
    public void setSecondMicUid(long secondMicUid) {
        this.secondMicUid = secondMicUid;
    }

    /** The id of the video stream being watched, 0 when none. */
    public long getVideoId() {
        return videoId;
    }

    /** The video app id of the stream being watched, 0 when none. */
    public int getVideoAppId() {
        return videoAppId;
    }

    /** Stores the watched stream's video id and app id, as the host does when a stream starts. */
    public void setVideo(long videoId, int videoAppId) {
        this.videoId = videoId;
        this.videoAppId = videoAppId;
    }

    private volatile boolean living;

    /** True while this user broadcasts (is the anchor of a live). */
    public boolean isLiving() {
        return living;
    }

    /** The host's side: whether this user broadcasts. */
    public void setLiving(boolean living) {
        this.living = living;
    }
}
