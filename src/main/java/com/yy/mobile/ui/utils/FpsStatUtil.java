package com.yy.mobile.ui.utils;

import android.view.Choreographer;
import android.view.View;

import com.yy.mobile.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Frame-rate measuring of an animated view: between start and stop under one tag it counts the
 * frames drawn and logs the frames per second when stopped.
 */
public final class FpsStatUtil {

    private static final String TAG = "FpsStatUtil";

    private FpsStatUtil() {
    }

    /** Counts frames under a tag from {@link #start} to {@link #stop} (main thread). */
    public static final class FpsTracker implements Choreographer.FrameCallback {

        /**
         * Not synchronized: start, stop and the frame callbacks all run on the main thread.
         */
        private static final Map<String, FpsTracker> RUNNING = new HashMap<>();

        private final String tag;
        private final long startNanos = System.nanoTime();
        private int frames;
        private boolean stopped;

        private FpsTracker(String tag) {
            this.tag = tag;
        }

        /** Starts counting frames for the tag (the view is the one being animated); a running count restarts. */
        public static void start(String tag, View view) {
            // Stops and logs any tracker under the same tag first. The map then holds at most one
            // tracker per tag, and the old one stops counting.
            stop(tag);
            FpsTracker tracker = new FpsTracker(tag);
            RUNNING.put(tag, tracker);
            Choreographer.getInstance().postFrameCallback(tracker);
        }

        /** Stops counting for the tag and logs the frame rate; returns it, or -1 when not running. */
        public static float stop(String tag) {
            FpsTracker tracker = RUNNING.remove(tag);
            if (tracker == null) {
                return -1f;
            }
            tracker.stopped = true;
            Choreographer.getInstance().removeFrameCallback(tracker);
            long nanos = System.nanoTime() - tracker.startNanos;
            // For example 90 frames over 1.5 s (1.5e9 ns) give 60 fps. A zero span gives 0 rather
            // than a division by zero.
            float fps = nanos <= 0 ? 0f : tracker.frames * 1e9f / nanos;
            Logger.info(TAG, "fps of " + tag + " = " + fps + " (" + tracker.frames + " frames)");
            return fps;
        }

        @Override
        public void doFrame(long frameTimeNanos) {
            // Covers a frame already dispatched after stop. Without this check the tracker would
            // post itself again and run on.
            if (stopped) {
                return;
            }
            frames++;
            // A frame callback fires once, so it is posted again for the next frame.
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
