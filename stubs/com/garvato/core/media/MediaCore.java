package com.garvato.core.media;

/**
 * Stand-in for the host app's MediaCore.
 */
public interface MediaCore {

    int getStreamSize();

    Object getVideoSnapshot(int a0);

    int getVideoStreamCount();

    void notifyActWindowClosed(boolean a0);
}
