package com.opensource.svgaplayer;

/**
 * Stand-in for the SVGAPlayer library's playback callback of {@link SVGAImageView}.
 */
public interface SVGACallback {

    /** Playback was paused. */
    void onPause();

    /** Playback ended (all loops played, or stopped). */
    void onFinished();

    /** One loop ended and the next begins. */
    default void onRepeat() {
    }

    /** A frame was shown. */
    default void onStep(int frame, double percentage) {
    }
}
