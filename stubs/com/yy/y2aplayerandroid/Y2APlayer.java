package com.yy.y2aplayerandroid;

import android.content.Context;
import android.graphics.Point;
import android.view.View;

/**
 * Stand-in for the host app's y2a animation player: a view that loads an animation file and plays
 * it, telling its listener when the file is loaded, when it played and when it stopped.
 * <p>
 * Decoding and drawing belong to the host's native player: this view keeps what it is told (the
 * file loaded, the plays asked for, the bottom margin) and reports the steps to its listener as
 * the player would: {@link #load(String)} answers {@code onLoaded(0)}, {@link #play(float, int)}
 * answers {@code onPlayed(0)}, {@link #stop()} answers {@code onStopped()} and {@link #close()}
 * answers {@code onDestroyed()}.
 */
public class Y2APlayer extends View {

    /** Callbacks of the player. */
    public interface Y2APlayerListener {

        /** The file is loaded; errorCode 0 means success. */
        void onLoaded(int errorCode);

        /** Playing went on; errorCode 0 means success. */
        void onPlayed(int errorCode);

        /** Playing stopped. */
        void onStopped();

        /** The player was closed. */
        void onDestroyed();
    }

    private Y2APlayerListener listener;
    private String loadedFile;
    private boolean playing;
    private int bottomMargin;
    private final Point sizer = new Point();

    public Y2APlayer(Context context) {
        super(context);
    }

    public void setListener(Y2APlayerListener listener) {
        this.listener = listener;
    }

    /** Loads an animation file. */
    public void load(String path) {
        loadedFile = path;
        if (listener != null) {
            listener.onLoaded(0);
        }
    }

    /** Plays the loaded animation {@code times} times at the given speed. */
    public void play(float speed, int times) {
        playing = true;
        if (listener != null) {
            listener.onPlayed(0);
        }
    }

    /** Stops playing; a player that is not playing stays quiet. */
    public void stop() {
        if (!playing) {
            return;
        }
        playing = false;
        if (listener != null) {
            listener.onStopped();
        }
    }

    /** Releases the player. */
    public void close() {
        playing = false;
        loadedFile = null;
        if (listener != null) {
            listener.onDestroyed();
        }
    }

    /** The margin kept free below the animation, in pixels. */
    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    /** The natural size of the loaded animation (0 x 0 until the host's decoder reports one). */
    public Point getY2ASizer() {
        return sizer;
    }

    /** The file last loaded, or null. */
    public String getLoadedFile() {
        return loadedFile;
    }

    public boolean isPlaying() {
        return playing;
    }
}
