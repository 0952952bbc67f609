package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the SVGAPlayer library's movie view. It keeps the playback settings and whether a
 * movie is playing; {@link #startAnimation()} starts playing the {@link SVGADrawable} set on it
 * and {@link #stopAnimation()} stops it (clearing it when {@link #setClearsAfterStop(boolean)}
 * says so). Frames are drawn, and the callback told of their progress, by the library.
 */
public class SVGAImageView extends ImageView {

    private int loops;
    private boolean clearsAfterStop = true;
    private SVGACallback callback;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How many times the movie plays; 0 for endless. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public int getLoops() {
        return loops;
    }

    /** Whether the movie is cleared when it stops. */
    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** Starts playing the movie set as drawable; nothing happens without one. */
    public void startAnimation() {
        Drawable drawable = getDrawable();
        // Only marks the movie as playing; unlike the library, it never ends by itself or calls
        // the callback.
        animating = drawable instanceof SVGADrawable;
    }

    /** Stops a playing movie. */
    public void stopAnimation() {
        if (!animating) {
            return;
        }
        animating = false;
        if (clearsAfterStop) {
            setImageDrawable(null);
        }
    }

    /** @return the callback told of the playback */
    public SVGACallback getCallback() {
        return callback;
    }

    /** @return whether a movie is playing */
    public boolean isAnimating() {
        return animating;
    }
}
