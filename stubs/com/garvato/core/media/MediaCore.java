package com.garvato.core.media;

/**
 * Stand-in for the host app's MediaCore.
 */
public interface MediaCore {

    int getStreamSize();

    /** A snapshot of the video stream at this index, or null when there is none. */
    android.graphics.Bitmap getVideoSnapshot(int streamIndex);

    int getVideoStreamCount();

    void notifyActWindowClosed(boolean a0);

    /** The uid of the user whose stream is being played now; 0 when none. */
    long getCurrentUid();
}
