package com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus;

/**
 * Stand-in for the host media SDK's play status of one video stream.
 */
public enum VideoPlayStatus {
    /** The stream is being fetched; no frame yet. */
    LOADING,
    /** Frames are being shown. */
    PLAYING,
    /** The stream stopped. */
    STOP
}
