package com.garvato.core.media;

import java.util.LinkedList;
import java.util.List;

/**
 * Host stand-in for the free-mode speakers core: keeps the speakers the media server last told of
 * (through {@link #setMicSpeakerList}) and the speaker count the plug-in asked for.
 */
public class MediaMicFreeCoreStandIn implements MediaMicFreeCore {

    private final LinkedList<MicSpeakerInfo> speakers = new LinkedList<>();
    private int speakerCount;

    public synchronized void setMicSpeakerList(List<MicSpeakerInfo> list) {
        speakers.clear();
        if (list != null) {
            speakers.addAll(list);
        }
    }

    @Override
    public synchronized LinkedList<MicSpeakerInfo> getMicSpeakerList() {
        return new LinkedList<>(speakers);
    }

    @Override
    public synchronized void setSpeakerCount(int count) {
        speakerCount = count;
    }

    public synchronized int getSpeakerCount() {
        return speakerCount;
    }
}
