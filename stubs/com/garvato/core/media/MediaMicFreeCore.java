package com.garvato.core.media;

import java.util.LinkedList;

/**
 * Stand-in for the host app's core of free-mode speakers: the users whose mic is open in a
 * free-mode channel.
 */
public interface MediaMicFreeCore {

    /** The current speakers, in the order they started speaking. */
    LinkedList<MicSpeakerInfo> getMicSpeakerList();

    /** How many speakers the plug-in shows; the host keeps the list to that size. */
    void setSpeakerCount(int count);
}
