package com.garvato.core.mobilelive;

/**
 * Stand-in for the host app's IReplayCore.
 */
public interface IReplayCore {

    int getReplayType();

    long getReplayViewCount();

    /** The replay video's size on screen, or null before it is known. */
    com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSize getVideoSize();

    void onReplayChanged(String a0, long a1, long a2, long a3, int a4, long a5);

    void onReplayDestroy();

    void onReplayResume(String a0, long a1, long a2, long a3, int a4, long a5);

    void setReplayType(int a0);

    void startReplay(String a0, long a1, long a2, long a3, int a4, long a5);
}
