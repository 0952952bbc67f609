package com.yy.mobile.liveapi.chatemotion.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's fast-speech (hot words) item of a channel: the words offered for
 * quick chat, the channel they belong to and where the list came from.
 */
public class FastSpeechItem {
    /** The channel (top sid) the words belong to. */
    public long sid;
    /** Where the list came from (reported with a tapped word). */
    public int sourceType;
    /** The hot words, in order. */
    public List<String> words = new ArrayList<>();

    public FastSpeechItem() {
    }

    public FastSpeechItem(long sid, int sourceType, List<String> words) {
        this.sid = sid;
        this.sourceType = sourceType;
        this.words = words;
    }

    @Override
    public String toString() {
        return "FastSpeechItem{sid=" + sid + ", sourceType=" + sourceType + ", words=" + words + '}';
    }
}
