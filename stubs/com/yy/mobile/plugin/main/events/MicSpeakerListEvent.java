package com.yy.mobile.plugin.main.events;

import com.garvato.core.media.MicSpeakerInfo;
import java.util.LinkedList;

/** Stand-in for the host app's MicSpeakerListEvent. */
public class MicSpeakerListEvent {
    private final LinkedList<MicSpeakerInfo> speakerList;

    public MicSpeakerListEvent(LinkedList<MicSpeakerInfo> speakerList) {
        this.speakerList = speakerList;
    }

    public LinkedList<MicSpeakerInfo> getSpeakerList() {
        return speakerList;
    }
}
